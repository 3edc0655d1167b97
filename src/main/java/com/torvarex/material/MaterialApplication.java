package com.torvarex.material;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Starts the material library back end. actable's managers and mappers create the tables of the annotated
 * models at start.
 */
@SpringBootApplication
@ComponentScan({"com.torvarex.material", "com.gitee.sunchenbin.mybatis.actable.manager.*"})
@MapperScan("com.gitee.sunchenbin.mybatis.actable.dao.*")
@EnableScheduling
@EnableAsync
public class MaterialApplication {

    public static void main(String[] args) {
        SpringApplication.run(MaterialApplication.class, args);
    }

    /** the template that the DAOs run their statements on */
    @Bean({"spiderSqlSessionTemplate", "sqlSessionTemplate"})
    public SqlSessionTemplate spiderSqlSessionTemplate(SqlSessionFactory sqlSessionFactory) {
        return new SqlSessionTemplate(sqlSessionFactory);
    }
}
