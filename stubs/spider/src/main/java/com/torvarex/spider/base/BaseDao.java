// Stand-in for the maker's base library (com.torvarex.spider), which no registry serves:
// the generic DAO that the program's DAOs extend. It runs the statements of the DAO's mapper XML, whose
// namespace is the DAO's class name, on the SqlSessionTemplate "spiderSqlSessionTemplate".
package com.torvarex.spider.base;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.ClassUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public abstract class BaseDao<T> {

    @Autowired
    @Qualifier("spiderSqlSessionTemplate")
    protected SqlSessionTemplate sqlSessionTemplate;

    protected String statement(String id) {
        return ClassUtils.getUserClass(getClass()).getName() + "." + id;
    }

    /** inserts the row; the mapper's "save" sets the generated key on the entity */
    public long save(T entity) {
        return sqlSessionTemplate.insert(statement("save"), entity);
    }

    public int batchSave(List<T> entities) {
        int count = 0;
        for (T entity : entities) {
            count += save(entity);
        }
        return count;
    }

    /** writes the entity's non-null fields */
    public int updateById(T entity) {
        return sqlSessionTemplate.update(statement("updateById"), entity);
    }

    public T getById(Object id) {
        return sqlSessionTemplate.selectOne(statement("getById"), id);
    }

    public List<T> getByIdList(List<?> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getByIdList"), ids);
    }

    public int deleteById(Object id) {
        return sqlSessionTemplate.delete(statement("deleteById"), id);
    }

    /** ids as "1,2,3" */
    public int deleteByIds(String ids) {
        List<Long> idList = Arrays.stream(ids.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .map(Long::valueOf).collect(Collectors.toList());
        return idList.isEmpty() ? 0 : sqlSessionTemplate.delete(statement("deleteByIds"), idList);
    }

    public List<T> findList(Object query) {
        return sqlSessionTemplate.selectList(statement("findList"), query);
    }

    public PageResult findPage(PageRequest request) {
        return page("findPage", request);
    }

    public Long count() {
        return sqlSessionTemplate.selectOne(statement("count"));
    }

    public <E> List<E> selectList(String statementId, Object param) {
        return sqlSessionTemplate.selectList(statement(statementId), param);
    }

    public <E> E selectOne(String statementId, Object param) {
        return sqlSessionTemplate.selectOne(statement(statementId), param);
    }

    public Long selectCount(String statementId, Object param) {
        Number count = sqlSessionTemplate.selectOne(statement(statementId), param);
        return count == null ? 0L : count.longValue();
    }

    public int deleteBySql(String statementId, Object param) {
        return sqlSessionTemplate.delete(statement(statementId), param);
    }

    public int updateBySql(String statementId, Object param) {
        return sqlSessionTemplate.update(statement(statementId), param);
    }

    /**
     * Runs the statement with the request as its parameter, orders the rows as the request asks (orderField is
     * a property, or comma-separated "column [ASC|DESC]" terms) and returns the requested page.
     */
    protected <E> PageResult<E> page(String statementId, PageRequest request) {
        List<E> rows = new ArrayList<>(sqlSessionTemplate.selectList(statement(statementId), request));
        Comparator<E> order = ordering(request.getOrderField(), request.getOrderDirection());
        if (order != null) {
            rows.sort(order);
        }
        int pageSize = request.getPageSize() == null || request.getPageSize() <= 0 ? 10 : request.getPageSize();
        int pageNumber = request.getPageNumber() == null || request.getPageNumber() <= 0 ? 1 : request.getPageNumber();
        int from = Math.min((pageNumber - 1) * pageSize, rows.size());
        PageResult<E> result = new PageResult<>();
        result.setCurrentPage(pageNumber);
        result.setPageSize(pageSize);
        result.setTotalRecords(rows.size());
        result.setPageCount((rows.size() + pageSize - 1) / pageSize);
        result.setPageRecords(new ArrayList<>(rows.subList(from, Math.min(from + pageSize, rows.size()))));
        return result;
    }

    private <E> Comparator<E> ordering(String orderField, String orderDirection) {
        if (orderField == null || orderField.trim().isEmpty()) {
            return null;
        }
        Comparator<E> order = null;
        for (String term : orderField.split(",")) {
            String[] words = term.trim().split("\\s+");
            String direction = words.length > 1 ? words[1] : orderDirection;
            Comparator<E> next = byProperty(camelCase(words[0]));
            if ("desc".equalsIgnoreCase(direction)) {
                next = next.reversed();
            }
            order = order == null ? next : order.thenComparing(next);
        }
        return order;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <E> Comparator<E> byProperty(String property) {
        return (a, b) -> {
            Comparable x = (Comparable) value(a, property);
            Comparable y = (Comparable) value(b, property);
            if (x == null || y == null) {
                return x == y ? 0 : (x == null ? 1 : -1);
            }
            return x.compareTo(y);
        };
    }

    private static Object value(Object row, String property) {
        if (row instanceof java.util.Map) {
            return ((java.util.Map<?, ?>) row).get(property);
        }
        BeanWrapperImpl bean = new BeanWrapperImpl(row);
        return bean.isReadableProperty(property) ? bean.getPropertyValue(property) : null;
    }

    private static String camelCase(String name) {
        StringBuilder out = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }
}
