/*
 * Keeps every tag in memory as a map from id to TagDTO, where each TagDTO holds the Tag and a map
 * of its children from TagChild keys to child ids. The map is built from
 * TagLogic.queryForTagDTOInit when the bean starts and is rebuilt by refreshCache. Queries move up
 * the tree by following pId and down it by walking child ids depth first. A pId of 0 marks a tree
 * root and -1 a standalone tag, and neither links to a parent entry. Queries hand out clones of
 * the cached Tags, while the add, update and delete methods change the cached objects and parent
 * child maps in place without touching the database.
 */
package com.alrato.tagv3.logic.impl;

import com.alrato.core.cache.AbstractCache;
import com.alrato.tagv3.common.dto.TagChild;
import com.alrato.tagv3.common.dto.TagDTO;
import com.alrato.tagv3.common.dto.TagMapCache;
import com.alrato.tagv3.common.entity.Tag;
import com.alrato.tagv3.logic.TagCacheLogic;
import com.alrato.tagv3.logic.TagLogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tagCacheLogic")
public class TagCacheLogicImpl implements TagCacheLogic {

    /**
     * Only build uses this, to load every tag row.
     */
    @Autowired
    private TagLogic tagLogic;

    /**
     * init and refreshCache drive this holder through load and reload, and build constructs a
     * fresh TagMapCache from the database.
     */
    private AbstractCache<TagMapCache> cache = new AbstractCache<TagMapCache>() {
        @Override
        public TagMapCache build() throws Exception {
            // Two passes are needed: every tag is registered first, so the second pass finds a
            // parent even when the parent's row comes after the child's.
            Map<Integer, TagDTO> tagMap = new ConcurrentHashMap<>();
            List<Tag> allTags = tagLogic.queryForTagDTOInit();
            for (Tag tag : allTags) {
                TagDTO tagDto = new TagDTO();
                tagDto.setTag(tag);
                tagMap.put(tag.getId(), tagDto);
            }
            for (Tag tag : allTags) {
                // Roots (0) and standalone tags (-1) have no parent to attach to.
                if(tag.getpId() ==0 || tag.getpId() ==-1)
                    continue;
                TagDTO tagDto = tagMap.get(tag.getpId());
                // A tag whose parent id is not in the map is printed, then left in the map without
                // being attached to any parent.
                if(tagDto != null)
                    tagDto.addChild(tag);
                else
                    System.out.println("tag的id为" + tag.getId() + "的父亲id是" + tag.getpId() + ",但它的父亲是不存在的");
            }
            TagMapCache tagMapCache = new TagMapCache();
            tagMapCache.setTagMap(tagMap);
            return tagMapCache;
        }

        @Override
        public TagMapCache defaultCache() {
            return TagMapCache.getDefaultcache();
        }
    };

    /**
     * 获得标签缓存。
     */
    private TagDTO getTagDTO(Integer tagId)
    {
        // Returns null for an unknown id; every lookup reads whatever map the cache currently
        // holds.
        return cache.getCache().getTagMap().get(tagId);
    }

    /**
     * 构造用。初始化缓存。
     */
    @PostConstruct
    @Override
    public void init() throws Exception {
        // Runs after tagLogic has been injected, which build needs.
        cache.load();
    }

    /**
     * 外部接口。刷新缓存。
     */
    @Override
    public void refreshCache() throws Exception {
        cache.reload();
    }

    /**
     * 传入某个节点id，返回它的父节点Tag
     */
    @Override
    public Tag queryParentByTagId(Integer tagId) throws Exception {
        TagDTO tagDTO = getTagDTO(tagId);
        if(tagDTO == null) return null;
        int pid = tagDTO.getTag().getpId();
        // Roots and standalone tags report no parent, so the result is null.
        if (pid == -1 || pid == 0)
            return null;
        else
        {
            TagDTO pTagDTO = getTagDTO(pid);
            if(pTagDTO == null) return null;
            Tag tag = pTagDTO.getTag();
            return (Tag) tag.clone();
        }
    }

    /**
     * 传入某个节点id，返回它的孩子列表
     */
    @Override
    public List<Tag> queryChildrenByTagId(Integer tagId) throws Exception {
        TagDTO tagDTO = getTagDTO(tagId);
        if(tagDTO == null) return null;
        Map<TagChild, Integer> tags = tagDTO.getChildren();
        // A leaf gives null, not an empty list.
        if (tags == null || tags.isEmpty())
            return null;
        List<Tag> tagList = new ArrayList<>();
        // The map's values are child ids, which are resolved back to cached Tags.
        for (Integer child: tags.values()
             ) {
            Tag tag = getTagDTO(child).getTag();
            tagList.add((Tag) tag.clone());
        }
        return tagList;
    }

    /**
     * 传入某个节点，返回它最根部的tag
     */
    @Override
    public Tag queryRootByTagId(Integer tagId) throws Exception {
        // A standalone tag is its own root; otherwise the loop climbs until a pId of 0, e.g. 7
        // (pId 3) then 3 (pId 0) returns tag 3.
        if(getTagDTO(tagId).getTag().getpId() == -1) {
            return (Tag) getTagDTO(tagId).getTag().clone();
        }
        while(getTagDTO(tagId).getTag().getpId()!=0){
            tagId = getTagDTO(tagId).getTag().getpId();
        }
        return (Tag) getTagDTO(tagId).getTag().clone();
    }

    /**
     * 返回所有根节点
     */
    @Override
    public List<Tag> queryAllRootTag(String className) throws Exception {
        List<Tag> tagList = new ArrayList<>();
        for(TagDTO tagDto: cache.getCache().getTagMap().values()){
            // && binds tighter than ||, so a given className keeps only roots of that class, and a
            // null className keeps every root.
            if(className != null && tagDto.getTag().getpId() == 0 && tagDto.getTag().getClassName().equals(className)
                    || className == null && tagDto.getTag().getpId() == 0)
                tagList.add((Tag) tagDto.getTag().clone());
        }
        return tagList;
    }

    /**
     * 返回所有简单树（即父亲是-1的节点）
     */
    @Override
    public List<Tag> queryAllSimpleTag(String className) throws Exception {
        List<Tag> tagList = new ArrayList<>();
        for(TagDTO tagDto: cache.getCache().getTagMap().values()){
            // Same test as queryAllRootTag, with -1 in place of 0.
            if(className != null && tagDto.getTag().getpId() == -1 && tagDto.getTag().getClassName().equals(className)
                    || className == null && tagDto.getTag().getpId() == -1)
                tagList.add((Tag) tagDto.getTag().clone());
        }
        return tagList;
    }

    /**
     * 将当前节点（树）dfs 后追加到列表并返回该列表
     */
    private List<Tag> dfsTagById(Integer tagId, List<Tag> tagList) {
        // An unknown id adds nothing; a known one adds itself and then each child's subtree in
        // child-map order. The list holds the cached objects, not copies.
        TagDTO tagDto = getTagDTO(tagId);
        if (tagDto != null) {
            tagList.add(tagDto.getTag());

            for (Integer id : tagDto.getChildren().values()) {
                dfsTagById(id, tagList);
            }
        }
        return tagList;
    }

    @Override
    public List<Tag> queryTagByCurrentNode(Integer tagId) throws Exception {
        List<Tag> tagList = new ArrayList<>();
        // The walk returns cached objects, so each is cloned before leaving this class.
        for (Tag tag : dfsTagById(tagId, new ArrayList<>())) {
            tagList.add((Tag) tag.clone());
        }
        return tagList;
    }

    /**
     * 返回某个标签
     */
    @Override
    public Tag queryTagById(Integer tagId) throws Exception {
        TagDTO tagDTO = getTagDTO(tagId);
        return tagDTO == null ? null : (Tag) tagDTO.getTag().clone();
    }

    /**
     * 添加一个newTag
     */
    @Override
    public Tag addTag(Tag tag) throws Exception {
        Integer pId = tag.getpId();
        // The parent is looked up by pId; when no cached tag has that id, the new tag is stored
        // unattached.
        TagDTO fatherTagDto = getTagDTO(pId);
        TagDTO tagDTO = new TagDTO();
        tagDTO.setTag(tag);
        // The map keeps the passed object itself, and an existing entry with the same id is
        // replaced.
        cache.getCache().getTagMap().put(tag.getId(), tagDTO);
        // 根节点和单独的标签没有父节点
        if(fatherTagDto != null)
            fatherTagDto.addChild(tag);
        return (Tag)tag.clone();
    }

    /**
     * 更新对应标签的name
     */
    @Override
    public void updateName(Integer tagId, String name) {
        // An unknown id is ignored.
        TagDTO tagDto = getTagDTO(tagId);
        if(tagDto != null)
            tagDto.getTag().setName(name);
    }

    /**
     * 更新对应标签的weight
     */
    @Override
    public void updateWeight(Integer tagId, Integer weight) {
        TagDTO tagDto = getTagDTO(tagId);
        if(tagDto == null)
            return;
        TagDTO father = getTagDTO(tagDto.getTag().getpId());
        Integer oldWeight = tagDto.getTag().getWeight();
        if (!oldWeight.equals(weight)){
            // Remove under the old weight before changing it, otherwise the old child key is not
            // found. Then re-add the child under the new weight. A root or standalone tag has no
            // cached parent, so only its weight changes.
            if(father != null)
                father.removeChild(tagId, oldWeight);
            tagDto.getTag().setWeight(weight);
            if(father != null)
                father.addChild(tagDto.getTag());
        }
    }

    /**
     * 获得父亲新列表
     */
    @Override
    public List<Tag> queryNewFatherList(Integer tagId) throws Exception {
        List<Tag> tagList = new ArrayList<>();
        TagDTO tag = getTagDTO(tagId);
        // 加上所有
        for(TagDTO tagDTO: cache.getCache().getTagMap().values()){
            // Only tags of the same class as tagId with a pId other than -1 are candidates, so
            // standalone tags and tags with no class are never offered.
            if(tagDTO.getTag().getpId()!=-1 && tagDTO.getTag().getClassName()!=null && tagDTO.getTag().getClassName().equals(tag.getTag().getClassName()))
                tagList.add(tagDTO.getTag());
        }
        // 减去本身树
        // Both lists hold the cached Tag objects themselves, so removeAll drops the node and its
        // whole subtree. This keeps a tag from being offered one of its own descendants as a new
        // parent.
        List<Tag> removeTagList = dfsTagById(tagId, new ArrayList<>());
        tagList.removeAll(removeTagList);
        // 返回副本
        List<Tag> returnTagList = new ArrayList<>();
        // The candidates are cached objects, hence the copies.
        for(Tag t: tagList){
            returnTagList.add((Tag) t.clone());
        }
        return returnTagList;
    }

    /**
     * 更新对应节点的父亲指向
     */
    @Override
    public void updatePid(Integer tagId, Integer pId) {
        TagDTO tag = getTagDTO(tagId);
        if(tag == null)   return;
        // The current parent is found from the old pId, before it is overwritten.
        TagDTO father = getTagDTO(tag.getTag().getpId());
        // A root or a standalone tag has no cached parent to leave, and pId 0 or -1 names no new
        // parent to join. The pId is set before moving the child between parent maps.
        if (!pId.equals(tag.getTag().getpId())){
            tag.getTag().setpId(pId);
            if(father != null)
                father.removeChild(tagId, tag.getTag().getWeight());
            TagDTO newFather = getTagDTO(pId);
            if(newFather != null)
                newFather.addChild(tag.getTag());
        }
    }

    /**
     * 非级联删除
     */
    @Override
    public void deleteNotCascade(Integer tagId) {
        // Each direct child becomes a standalone tag (pId -1) but keeps its own subtree; deeper
        // descendants are unchanged.
        TagDTO tag = getTagDTO(tagId);
        // 单独一棵树
        for(Integer child : tag.getChildren().values()){
            getTagDTO(child).getTag().setpId(-1);
        }
        TagDTO father = getTagDTO(tag.getTag().getpId());
        if(father != null)
            father.removeChild(tagId, tag.getTag().getWeight());
        // The node's own child map goes with its entry.
        cache.getCache().getTagMap().remove(tagId);
    }

    /**
     * 级联删除
     */
    @Override
    public void deleteCascade(Integer tagId) {
        //删除树， 并将父节点的对应引用删除
        // Collect the subtree before removing anything, because the walk needs the map entries to
        // find children.
        List<Tag> tags = dfsTagById(tagId, new ArrayList<>());
        // The root of the subtree is needed to detach it from its parent.
        TagDTO tag = getTagDTO(tagId);
        TagDTO father = getTagDTO(tag.getTag().getpId());
        if(father != null)
            father.removeChild(tagId, tag.getTag().getWeight());
        for(Tag t : tags){
            // Every node gathered by the walk, the root included, leaves the map.
            cache.getCache().getTagMap().remove(t.getId());
        }
    }


    /**
     * 查询某个标签从根到该节点的路径
     */
    @Override
    public List<Tag> queryPathByTagId(Integer tagId) throws Exception {
        List<Tag> tagList = new ArrayList<>();
        TagDTO tagDTO = getTagDTO(tagId);
        if(tagDTO == null)
            return tagList;
        // The path starts from the node itself and is reversed at the end.
        tagList.add((Tag)tagDTO.getTag().clone());
        // A standalone tag's path is just itself.
        if(getTagDTO(tagId).getTag().getpId() == -1) return tagList;

        // queryParentByTagId returns null at a root or a missing parent, which sets tagId to 0 and
        // ends the climb. For 9 (pId 4), 4 (pId 1), 1 (pId 0) the list grows 9, 4, 1 and is
        // reversed to 1, 4, 9.
        while(tagId != 0) {
            Tag tag = this.queryParentByTagId(tagId);
            if(tag != null) {
                // Parents from queryParentByTagId are already clones.
                tagList.add(tag);
                tagId = tag.getId();
            } else {
                tagId = 0;
            }
        }
        Collections.reverse(tagList);
        return tagList;
    }
}
