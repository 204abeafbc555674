/*
 * Wires the library's persistence from the tagv3.jdbc properties in tagv3.properties. The
 * resulting DataSource feeds a MyBatis factory that reads a single mapper file and a
 * Hibernate-backed JPA factory that manages the Tag entity package. The JPA factory in turn backs
 * the transaction manager behind @Transactional. Component scanning covers all of com.alrato, so
 * the core beans such as commonDao are registered along with the tagv3 services.
 */
package com.alrato.tagv3.config;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 描述
 * tagv3的Spring配置：调用方加载此类即可得到 tagApp 与 DefaultTagRelationService。
 * MyBatis 与 JPA 共用一个数据源和一个 JpaTransactionManager。
 */
@Configuration
@ComponentScan("com.alrato")
@PropertySource("classpath:tagv3.properties")
@EnableTransactionManagement
public class TagConfig {

    /**
     * DriverManagerDataSource opens a fresh JDBC connection on each request, with no pooling, from
     * these three property values.
     */
    @Bean
    public DataSource dataSource(@Value("${tagv3.jdbc.url}") String url,
                                 @Value("${tagv3.jdbc.username}") String username,
                                 @Value("${tagv3.jdbc.password}") String password) {
        return new DriverManagerDataSource(url, username, password);
    }

    @Bean
    public SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) {
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        // Only this one classpath mapper file is registered, so every MyBatis statement the daos
        // run has to be declared in it.
        factory.setMapperLocations(new ClassPathResource("tagv3/TagMapper.xml"));
        return factory;
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
        LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
        factory.setDataSource(dataSource);
        // Only classes in this package become managed JPA entities, so Tag is mapped while
        // relation classes supplied by callers are not.
        factory.setPackagesToScan("com.alrato.tagv3.common.entity");
        factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
        return factory;
    }

    @Bean
    public JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }
}
