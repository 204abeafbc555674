/*
 * Checks each TagApp operation against both the tag table, read directly through JdbcTemplate, and
 * the answers TagApp gives. The first test shows those answers come from a cache built at start-up
 * rather than from the rows. All tests share one context and database, so each builds its own tree
 * with add. Lists by owner class are compared exactly only where that class belongs to one test,
 * and lists for every class are checked with contains.
 */
package com.alrato.tagv3;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.config.TagConfig;
import com.alrato.tagv3.logic.TagCacheLogic;
import com.alrato.tagv3.logic.TagLogic;
import com.alrato.tagv3.service.TagApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** J1 to J10 and J14: the tag tree in the database and its cache. */
public class TagAppTest extends TagContextTest {

    /** Owner classes of the tests that list tags by class, so those lists see only their own tags. */
    static class Film {
    }

    static class Song {
    }

    static class Album {
    }

    static class Poem {
    }

    @Autowired
    private TagCacheLogic tagCacheLogic;

    @Autowired
    private TagLogic tagLogic;

    /**
     * Reads p_id straight from the row, bypassing the cache, to show that a change reached the
     * database.
     */
    private Integer pIdRow(Tag tag) {
        return jdbc.queryForObject("SELECT p_id FROM tag WHERE id = ?", Integer.class, tag.getId());
    }

    /**
     * Gives 1 while the row exists and 0 once it is deleted.
     */
    private int rows(Tag tag) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM tag WHERE id = ?", Integer.class, tag.getId());
    }

    @Test
    public void cacheIsBuiltFromTheRowsAtStartUpAndRebuiltByRefreshCache() throws Exception {
        Tag root = add(Film.class, "root", 0, 1);
        // Written with plain SQL behind TagApp's back, so the running cache never learns of this
        // row.
        jdbc.update("INSERT INTO tag (name, p_id, weight, class_name) VALUES ('row', ?, 1, 'Film')", root.getId());
        // The identity column grows, so MAX(id) is the row just inserted.
        Integer row = jdbc.queryForObject("SELECT MAX(id) FROM tag", Integer.class);
        assertNull(tagApp.queryTagById(row));
        // A second context built from the same configuration reads the rows when it starts, so its
        // cache already lists the row.
        try (AnnotationConfigApplicationContext started = new AnnotationConfigApplicationContext(TagConfig.class)) {
            assertEquals(asList(row), ids(started.getBean(TagApp.class).queryChildrenByTagId(root.getId())));
        }
        // Until this rebuild the shared context's cache still lacks the row.
        tagCacheLogic.refreshCache();
        assertEquals(asList(row), ids(tagApp.queryChildrenByTagId(root.getId())));
    }

    @Test
    public void addTagInsertsTheRowAndPutsTheTagUnderItsParent() throws Exception {
        Tag root = add(Film.class, "root", 0, 1);
        Tag child = add(Film.class, "child", root.getId(), 1);
        assertEquals("child", jdbc.queryForObject("SELECT name FROM tag WHERE id = ?", String.class, child.getId()));
        assertEquals(root.getId(), tagApp.queryParentByTagId(child.getId()).getId());
        assertEquals(asList(child.getId()), ids(tagApp.queryChildrenByTagId(root.getId())));
    }

    @Test
    public void neighboursAreReadWithChildrenByWeightThenId() throws Exception {
        Tag root = add(Film.class, "root", 0, 1);
        Tag heavy = add(Film.class, "heavy", root.getId(), 9);
        Tag light = add(Film.class, "light", root.getId(), 2);
        Tag lightToo = add(Film.class, "lightToo", root.getId(), 2);
        Tag leaf = add(Film.class, "leaf", lightToo.getId(), 1);
        Tag alone = add(Film.class, "alone", -1, 1);
        // light and lightToo share weight 2, so their ids break the tie, and heavy, weighing 9,
        // comes last.
        assertEquals(asList(light.getId(), lightToo.getId(), heavy.getId()), ids(tagApp.queryChildrenByTagId(root.getId())));
        // A leaf's children come back as null, not as an empty list.
        assertNull(tagApp.queryChildrenByTagId(leaf.getId()));
        assertEquals(lightToo.getId(), tagApp.queryParentByTagId(leaf.getId()).getId());
        assertNull(tagApp.queryParentByTagId(root.getId()));
        assertEquals(root.getId(), tagApp.queryRootByTagId(leaf.getId()).getId());
        // A standalone tag is its own root.
        assertEquals(alone.getId(), tagApp.queryRootByTagId(alone.getId()).getId());
        assertEquals("leaf", tagApp.queryTagById(leaf.getId()).getName());
    }

    @Test
    public void pathRunsFromTheRootAndSubtreeHoldsEveryTagBelow() throws Exception {
        Tag root = add(Film.class, "root", 0, 1);
        Tag mid = add(Film.class, "mid", root.getId(), 1);
        Tag leaf = add(Film.class, "leaf", mid.getId(), 1);
        Tag side = add(Film.class, "side", root.getId(), 2);
        Tag alone = add(Film.class, "alone", -1, 1);
        assertEquals(asList(root.getId(), mid.getId(), leaf.getId()), ids(tagApp.queryPathByTagId(leaf.getId())));
        assertEquals(asList(alone.getId()), ids(tagApp.queryPathByTagId(alone.getId())));
        // Expected order: the start node, then mid and its leaf, then side, so each node comes
        // before its subtree and siblings go by weight (1 before 2).
        assertEquals(asList(root.getId(), mid.getId(), leaf.getId(), side.getId()),
                ids(tagApp.queryTagByCurrentNode(root.getId())));
        // Starting below the root gives only that node and its descendants.
        assertEquals(asList(mid.getId(), leaf.getId()), ids(tagApp.queryTagByCurrentNode(mid.getId())));
    }

    @Test
    public void rootsAndStandaloneTagsAreListedByClassOrForEveryClass() throws Exception {
        Tag root = add(Song.class, "root", 0, 1);
        add(Song.class, "child", root.getId(), 1);
        Tag alone = add(Song.class, "alone", -1, 1);
        Tag otherRoot = add(Album.class, "root", 0, 1);
        assertEquals(asList(root.getId()), ids(tagApp.queryAllRootTag(Song.class)));
        assertEquals(asList(alone.getId()), ids(tagApp.queryAllSimpleTag(Song.class)));
        // Other tests add roots to the same database, so the lists for every class are checked
        // with containsAll.
        assertTrue(ids(tagApp.queryAllRootTag(null)).containsAll(asList(root.getId(), otherRoot.getId())));
        assertTrue(ids(tagApp.queryAllSimpleTag(null)).contains(alone.getId()));
    }

    @Test
    public void renameWritesTheRowAndTheCache() throws Exception {
        Tag tag = add(Film.class, "old", -1, 1);
        tagApp.updateName(tag.getId(), "new");
        assertEquals("new", jdbc.queryForObject("SELECT name FROM tag WHERE id = ?", String.class, tag.getId()));
        assertEquals("new", tagApp.queryTagById(tag.getId()).getName());
    }

    @Test
    public void reweightReordersTheSiblings() throws Exception {
        Tag root = add(Film.class, "root", 0, 1);
        Tag first = add(Film.class, "first", root.getId(), 1);
        Tag second = add(Film.class, "second", root.getId(), 2);
        tagApp.updateWeight(first.getId(), 3);
        // first now weighs 3 against second's 2, so it moves behind.
        assertEquals(asList(second.getId(), first.getId()), ids(tagApp.queryChildrenByTagId(root.getId())));
        assertEquals(3, (int) jdbc.queryForObject("SELECT weight FROM tag WHERE id = ?", Integer.class, first.getId()));
        // A root can be reweighted too, and the cached tag carries the new weight.
        tagApp.updateWeight(root.getId(), 4);
        assertEquals(4, (int) tagApp.queryTagById(root.getId()).getWeight());
    }

    @Test
    public void moveIsOfferedAndDoneOutsideTheOwnSubtreeOnlyAndARefusalIsLogged() throws Exception {
        Tag root = add(Album.class, "root", 0, 1);
        Tag moved = add(Album.class, "moved", root.getId(), 1);
        Tag below = add(Album.class, "below", moved.getId(), 1);
        Tag target = add(Album.class, "target", root.getId(), 2);
        add(Album.class, "alone", -1, 1);
        // moved, below in its subtree, and the standalone tag are all left out, and since the
        // order is not fixed the lists are compared as sets.
        assertEquals(new HashSet<>(asList(root.getId(), target.getId())),
                new HashSet<>(ids(tagApp.queryNewFatherList(moved.getId()))));

        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler sees the refusal only when the commons-logging errLog log is routed to the
        // java.util.logging logger of that name, which the assertion below depends on.
        Logger.getLogger("errLog").addHandler(handler);
        try {
            // below lies under moved, so this move would close a cycle and is refused.
            assertSysException(() -> tagApp.updatePid(moved.getId(), below.getId()));
        } finally {
            // Removing the handler in finally keeps later tests from adding to this list.
            Logger.getLogger("errLog").removeHandler(handler);
        }
        assertTrue(logged.toString(), logged.get(0).contains("会造成环"));
        // The refused move leaves the row's parent unchanged.
        assertEquals(root.getId(), pIdRow(moved));

        tagApp.updatePid(moved.getId(), target.getId());
        assertEquals(target.getId(), pIdRow(moved));
        assertEquals(target.getId(), tagApp.queryParentByTagId(moved.getId()).getId());
        assertEquals(asList(target.getId()), ids(tagApp.queryChildrenByTagId(root.getId())));

        // pId 0 turns moved into a root, which leaves target with no children and so null.
        tagApp.updatePid(moved.getId(), 0);
        assertEquals(0, (int) tagApp.queryTagById(moved.getId()).getpId());
        assertNull(tagApp.queryChildrenByTagId(target.getId()));
        tagApp.updatePid(moved.getId(), root.getId());
        assertEquals(root.getId(), tagApp.queryParentByTagId(moved.getId()).getId());
        // Back under root, moved (weight 1) sorts before target (weight 2).
        assertEquals(asList(moved.getId(), target.getId()), ids(tagApp.queryChildrenByTagId(root.getId())));
    }

    @Test
    public void deleteNotCascadeMakesTheChildrenStandaloneAndDeletesALeaf() throws Exception {
        Tag root = add(Film.class, "root", 0, 1);
        Tag mid = add(Film.class, "mid", root.getId(), 1);
        Tag child = add(Film.class, "child", mid.getId(), 1);
        // mid is deleted alone: its child becomes standalone (-1) in both row and cache, and root
        // is left with no children.
        tagApp.deleteNotCascade(mid.getId());
        assertEquals(0, rows(mid));
        assertNull(tagApp.queryTagById(mid.getId()));
        assertNull(tagApp.queryChildrenByTagId(root.getId()));
        assertEquals(-1, (int) pIdRow(child));
        assertEquals(-1, (int) tagApp.queryTagById(child.getId()).getpId());

        // Deleting a leaf simply removes it.
        tagApp.deleteNotCascade(child.getId());
        assertEquals(0, rows(child));
        assertNull(tagApp.queryTagById(child.getId()));
    }

    @Test
    public void deleteCascadeDeletesTheSubtreeAndAnswersItsIds() throws Exception {
        Tag root = add(Film.class, "root", 0, 1);
        Tag doomed = add(Film.class, "doomed", root.getId(), 1);
        Tag below = add(Film.class, "below", doomed.getId(), 1);
        Tag kept = add(Film.class, "kept", root.getId(), 2);
        // The answer lists the deleted ids with the start node first, and kept, a sibling,
        // survives.
        assertEquals(asList(doomed.getId(), below.getId()), tagApp.deleteCascade(doomed.getId()));
        assertEquals(0, rows(doomed) + rows(below));
        assertNull(tagApp.queryTagById(below.getId()));
        assertEquals(asList(kept.getId()), ids(tagApp.queryChildrenByTagId(root.getId())));
    }

    @Test
    public void queryTagByClassAnswersTheRowsOfTheClassTheTreeListsThemUnder() throws Exception {
        Tag root = add(Poem.class, "root", 0, 1);
        Tag alone = add(Poem.class, "alone", -1, 1);
        assertEquals(asList(root.getId()), ids(tagApp.queryAllRootTag(Poem.class)));
        // queryTagByClass reads every row of the class, root and standalone alike, while
        // queryAllRootTag gives the root only.
        assertEquals(new HashSet<>(asList(root.getId(), alone.getId())),
                new HashSet<>(ids(tagLogic.queryTagByClass(Poem.class))));
    }
}
