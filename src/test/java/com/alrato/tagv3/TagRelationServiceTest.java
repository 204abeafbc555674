/*
 * Exercises TagRelationService through ArticleTag, whose @Table names article_tag, and checks the
 * links by reading that table directly. The tests share the table, so each uses entity ids the
 * others don't and links only tags it has just made. Reads by tag id therefore see only that
 * test's rows.
 */
package com.alrato.tagv3;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.example.ArticleTag;
import com.alrato.tagv3.example.TagExample.Article;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** J11 to J13: links between the caller's entities and tags, and the relation class they need. */
public class TagRelationServiceTest extends TagContextTest {

    private List<Integer> entitiesOf(Tag tag) {
        // ORDER BY fixes the order so the list can be compared with an exact expected one.
        return jdbc.queryForList("SELECT entity_id FROM article_tag WHERE tag_id = ? ORDER BY entity_id",
                Integer.class, tag.getId());
    }

    @Test
    public void linksAreWrittenToTheTableOfTheRelationClass() throws Exception {
        Tag a = add(Article.class, "a", -1, 1);
        Tag b = add(Article.class, "b", -1, 1);
        // The three add calls write one link, one entity to many tags, and many entities to one
        // tag, all into article_tag.
        tagRelationService.addTagRelation(1, a.getId(), ArticleTag.class);
        tagRelationService.addAllTagRelationByEntityId(2, asList(a.getId(), b.getId()), ArticleTag.class);
        tagRelationService.addAllTagRelationByTagId(b.getId(), asList(3, 4), ArticleTag.class);
        assertEquals(asList(1, 2), entitiesOf(a));
        assertEquals(asList(2, 3, 4), entitiesOf(b));
    }

    @Test
    public void unlinkRemovesOnlyTheRowsNamed() throws Exception {
        Tag a = add(Article.class, "a", -1, 1);
        Tag b = add(Article.class, "b", -1, 1);
        tagRelationService.addAllTagRelationByEntityId(10, asList(a.getId(), b.getId()), ArticleTag.class);
        tagRelationService.addTagRelation(11, a.getId(), ArticleTag.class);
        // Only the pair (10, a) goes, so entity 10's link to b and entity 11's link to a remain.
        tagRelationService.deleteTagRelation(10, a.getId(), ArticleTag.class);
        assertEquals(asList(11), entitiesOf(a));
        assertEquals(asList(10), entitiesOf(b));
        // Clears every link of entity 10, here its remaining one to b.
        tagRelationService.deleteByEntityId(10, ArticleTag.class);
        assertEquals(Collections.emptyList(), entitiesOf(b));
        // Clears every link of tag a, here the one to entity 11.
        tagRelationService.deleteByTagId(a.getId(), ArticleTag.class);
        assertEquals(Collections.emptyList(), entitiesOf(a));
    }

    @Test
    public void queriesAnswerTheLinkedEntitiesAndWholeTags() throws Exception {
        Tag root = add(Article.class, "root", 0, 1);
        Tag child = add(Article.class, "child", root.getId(), 7);
        tagRelationService.addAllTagRelationByEntityId(20, asList(root.getId(), child.getId()), ArticleTag.class);
        assertEquals(asList(20), tagRelationService.queryEntityIdByTagId(child.getId(), ArticleTag.class));
        // Whole tags come back, root before child, with every field filled rather than just ids.
        List<Tag> tags = tagRelationService.queryTagByEntityId(20, ArticleTag.class);
        assertEquals(asList(root.getId(), child.getId()), ids(tags));
        Tag read = tags.get(1);
        // className holds the simple name Article, the same value the tag was created with.
        assertEquals(asList("child", root.getId(), 7, "Article"),
                asList(read.getName(), read.getpId(), read.getWeight(), read.getClassName()));
    }

    @Test
    public void aRelationClassMustBeGivenAndCarryTable() {
        // A null relation class is refused with SYSEXCEPTION, and so is Article, which has no
        // @Table naming a relation table.
        assertSysException(() -> tagRelationService.addTagRelation(30, 1, null));
        assertSysException(() -> tagRelationService.deleteByTagId(1, null));
        assertSysException(() -> tagRelationService.queryEntityIdByTagId(1, Article.class));
    }
}
