/*
 * main runs on its own TagConfig context, so it writes into whatever database the tagv3.jdbc
 * properties name. It builds the tree language (children java and go, with spring under java) plus
 * a standalone misc. It then changes that tree, links articles and deletes. Every answer passes
 * through print and name, which show a null answer as none.
 */
package com.alrato.tagv3.example;

import com.alrato.core.exception.SSException;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.config.TagConfig;
import com.alrato.tagv3.logic.TagLogic;
import com.alrato.tagv3.service.TagApp;
import com.alrato.tagv3.service.TagRelationService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Plays a caller: loads the Spring configuration, builds a small tree of article tags, changes
 * it, links articles to tags and deletes, printing what each call answers.
 * Run with: mvn -q test-compile exec:java
 */
public class TagExample {

    /** The caller's entity whose tags these are. */
    public static class Article {
    }

    public static void main(String[] args) throws Exception {
        // try-with-resources closes the context when main ends, even if a call throws.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(TagConfig.class)) {
            // Must run before the relation calls below, which write to article_tag.
            new JdbcTemplate(context.getBean(DataSource.class)).execute(ArticleTag.DDL);
            TagApp tagApp = context.getBean(TagApp.class);
            TagRelationService relations = context.getBean(TagRelationService.class);

            Tag language = tagApp.addTag(tag(Article.class, "language", 0, 1));
            Tag java = tagApp.addTag(tag(Article.class, "java", language.getId(), 2));
            // go's weight 1 is below java's 2, so it is listed first among language's children
            // until it is reweighted.
            Tag go = tagApp.addTag(tag(Article.class, "go", language.getId(), 1));
            Tag spring = tagApp.addTag(tag(Article.class, "spring", java.getId(), 1));
            // pId -1 keeps misc out of the tree, so it shows in the standalone list and under no
            // root.
            Tag misc = tagApp.addTag(tag(Article.class, "misc", -1, 1));
            print("roots", tagApp.queryAllRootTag(Article.class));
            print("standalone tags", tagApp.queryAllSimpleTag(Article.class));
            print("tags of Article in the database", context.getBean(TagLogic.class).queryTagByClass(Article.class));
            print("children of language", tagApp.queryChildrenByTagId(language.getId()));
            print("path to spring", tagApp.queryPathByTagId(spring.getId()));
            // Expected order: language, go, java, spring, with each node before its subtree and
            // siblings ordered by weight.
            print("subtree of language", tagApp.queryTagByCurrentNode(language.getId()));
            System.out.println("root of spring: " + name(tagApp.queryRootByTagId(spring.getId())));

            tagApp.updateName(go.getId(), "golang");
            tagApp.updateWeight(go.getId(), 5);
            // With weight 5, golang now follows java, which weighs 2.
            print("children of language after renaming go and weighting it 5", tagApp.queryChildrenByTagId(language.getId()));

            print("new parents java may take", tagApp.queryNewFatherList(java.getId()));
            try {
                // spring lies below java, so this move is refused, and the SSException is printed
                // instead of ending main.
                tagApp.updatePid(java.getId(), spring.getId());
            } catch (SSException e) {
                System.out.println("move java under spring: refused, " + e.getExceptionMes());
            }
            // golang is outside spring's subtree, so spring can move from java to it.
            tagApp.updatePid(spring.getId(), go.getId());
            System.out.println("parent of spring after moving it: " + name(tagApp.queryParentByTagId(spring.getId())));

            relations.addTagRelation(100, java.getId(), ArticleTag.class);
            relations.addAllTagRelationByEntityId(101, Arrays.asList(java.getId(), spring.getId()), ArticleTag.class);
            // Links now: article 100 to java and misc, 101 to java, spring and misc, and 102 to
            // misc.
            relations.addAllTagRelationByTagId(misc.getId(), Arrays.asList(100, 101, 102), ArticleTag.class);
            // Prints ids 100 and 101.
            System.out.println("articles tagged java: " + relations.queryEntityIdByTagId(java.getId(), ArticleTag.class));
            print("tags of article 101", relations.queryTagByEntityId(101, ArticleTag.class));
            // These three removals leave only the link between article 101 and spring.
            relations.deleteTagRelation(101, java.getId(), ArticleTag.class);
            relations.deleteByEntityId(100, ArticleTag.class);
            relations.deleteByTagId(misc.getId(), ArticleTag.class);
            print("tags of article 101 after unlinking java and misc", relations.queryTagByEntityId(101, ArticleTag.class));
            System.out.println("articles tagged java after unlinking: " + relations.queryEntityIdByTagId(java.getId(), ArticleTag.class));

            // golang's child spring becomes standalone rather than deleted, so it appears in this
            // list beside misc.
            tagApp.deleteNotCascade(go.getId());
            print("standalone tags after deleting golang alone", tagApp.queryAllSimpleTag(Article.class));
            tagApp.deleteNotCascade(misc.getId());
            // A deleted tag reads back as null, which println prints as null.
            System.out.println("deleted misc, a leaf: " + tagApp.queryTagById(misc.getId()));
            // spring has left language's subtree, so only language and java are deleted here.
            System.out.println("ids deleted with language: " + tagApp.deleteCascade(language.getId()));
            print("roots left", tagApp.queryAllRootTag(Article.class));
            // Of this run's tags only spring, now standalone, is left.
            print("tags of Article left in the database", context.getBean(TagLogic.class).queryTagByClass(Article.class));
        }
    }

    /** A new tag of the owner class, named by its simple name as TagApp keys it. */
    public static Tag tag(Class<?> owner, String name, int pId, int weight) {
        // The id stays null for the database to assign on insert.
        Tag tag = new Tag();
        tag.setName(name);
        tag.setpId(pId);
        tag.setWeight(weight);
        tag.setClassName(owner.getSimpleName());
        return tag;
    }

    private static String name(Tag tag) {
        // Shows a missing tag as none, otherwise as id:name.
        return tag == null ? "none" : tag.getId() + ":" + tag.getName();
    }

    private static void print(String what, List<Tag> tags) {
        // A null list, as comes back for a leaf's children, prints as none.
        System.out.println(what + ": " + (tags == null ? "none"
                : tags.stream().map(TagExample::name).collect(Collectors.joining(", ", "[", "]"))));
    }
}
