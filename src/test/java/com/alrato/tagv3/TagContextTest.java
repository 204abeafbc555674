/*
 * Base for the tag tests: SpringRunner injects TagApp, TagRelationService and the DataSource from
 * the TagConfig context. Each test starts by making sure the article_tag relation table exists.
 * Helpers build tags through TagApp, turn tag lists into id lists, and check the SYSEXCEPTION
 * category of a thrown SSException.
 */
package com.alrato.tagv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alrato.core.exception.ExceptionMes;
import com.alrato.core.exception.SSException;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.config.TagConfig;
import com.alrato.tagv3.example.ArticleTag;
import com.alrato.tagv3.example.TagExample;
import com.alrato.tagv3.service.TagApp;
import com.alrato.tagv3.service.TagRelationService;

import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The library as a caller loads it: the beans of TagConfig on its default H2 database, shared by
 * every test, so each test builds tags of its own.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = TagConfig.class)
public abstract class TagContextTest {

    @Autowired
    protected TagApp tagApp;

    @Autowired
    protected TagRelationService tagRelationService;

    @Autowired
    private DataSource dataSource;

    protected JdbcTemplate jdbc;

    @Before
    public void createRelationTable() {
        jdbc = new JdbcTemplate(dataSource);
        // The IF NOT EXISTS in the DDL lets this run before every test on the shared database
        // without failing once the table exists.
        jdbc.execute(ArticleTag.DDL);
    }

    /**
     * The tag takes owner's simple class name, so lists by that class find it, and the returned
     * tag carries its new id.
     */
    protected Tag add(Class<?> owner, String name, int pId, int weight) throws SSException {
        return tagApp.addTag(TagExample.tag(owner, name, pId, weight));
    }

    /**
     * Streams over the list, so a null answer such as a leaf's children throws
     * NullPointerException here.
     */
    protected static List<Integer> ids(List<Tag> tags) {
        return tags.stream().map(Tag::getId).collect(Collectors.toList());
    }

    protected static void assertSysException(ThrowingRunnable call) {
        // Fails unless the call throws SSException, and then unless the exception's category is
        // SYSEXCEPTION.
        assertEquals(ExceptionMes.SYSEXCEPTION, assertThrows(SSException.class, call).getExceptionMes());
    }
}
