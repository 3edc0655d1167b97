/*
 * Springfox Swagger 2 documentation plus a global CORS rule, which Spring loads only when the
 * property swagger2.enable equals "true". When the property is off, neither the API docs nor the
 * CORS mapping exist. Two Docket beans split the documentation into groups by scanning two
 * controller packages. Both groups share the title and version built by apiInfo.
 */
package com.torvarex.material.product.swagger;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Tag;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
@ConditionalOnProperty(prefix = "swagger2", value = "enable", havingValue = "true")
public class SwaggerConfig extends WebMvcConfigurerAdapter {

    /**
     * This CORS rule lives in the same conditional class, so it disappears whenever Swagger is
     * switched off.
     */
    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Covers every path and any origin, allows only the listed methods and sends no
        // credentials. Browsers may cache the preflight answer for 3600 seconds.
        registry.addMapping("/**")
                .allowedOrigins("*")
                .allowedMethods("GET", "HEAD", "POST", "PUT", "DELETE", "OPTIONS")
                .allowCredentials(false).maxAge(3600);
    }

    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .title("Spider-Material RESTful APIs")
                .version("2.0")
                .build();
    }

    @Bean
    public Docket createRestApi() {
        // No groupName is set, so Springfox lists this as the default group. Only handlers under
        // the web controller package are documented.
        return new Docket(DocumentationType.SWAGGER_2)
                .apiInfo(apiInfo())
                .tags(new Tag("Spider-Material", "Spider-Material相关"))
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.torvarex.material.product.controller.web"))
                .paths(PathSelectors.any())
                .build();
    }

    @Bean
    public Docket migrationConfig() {
        // A second group, which needs its own group name to sit beside the default one; it
        // documents only the migration controllers.
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName("migration（迁移接口）")
                .apiInfo(apiInfo())
                .tags(new Tag("Spider123", "Spider-Material123"))
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.torvarex.material.migration.controller"))
                .paths(PathSelectors.any())
                .build();
    }

}
