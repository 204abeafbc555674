package com.alrato.tagv3.logic;

import com.alrato.tagv3.common.entity.Tag;

import java.util.List;

/**
 * 缓存内的Tag的接口
 */
public interface TagCacheLogic {
  // 初始化缓存
  void init() throws Exception;
  // 刷新缓存
  void refreshCache() throws Exception;
  // 获得某个TagId的父节点
  Tag queryParentByTagId(Integer tagId) throws Exception;
  // 获得某个TagId的子节点
  List<Tag> queryChildrenByTagId(Integer tagId) throws Exception;
  // 获得某个TagId的根节点
  Tag queryRootByTagId(Integer tagId) throws Exception;
  // 获得所有根节点，长度为 0 则不存在
  List<Tag> queryAllRootTag(String className) throws Exception;
  // 获得所有单独的标签树
  List<Tag> queryAllSimpleTag(String className) throws Exception;
  // 获得以某个TagId为根的子树中的所有节点
  List<Tag> queryTagByCurrentNode(Integer tagId) throws Exception;
  // 根据某个标签Id查询Tag
  Tag queryTagById(Integer tagId) throws Exception;
  // 根据某个标签Id查询其新的树中的父节点列表
  List<Tag> queryNewFatherList(Integer tagId) throws Exception;
  // 添加缓存中的Tag
  Tag addTag(Tag tag) throws Exception;
  // 更新缓存中的标签名字
  void updateName(Integer tagId, String name);
  // 更新缓存中的标签权重
  void updateWeight(Integer tagId, Integer weight);
  // 更新缓存中的标签的父节点id
  void updatePid(Integer tagId, Integer pId);
  // 非级联删除
  void deleteNotCascade(Integer tagId);
  // 级联删除
  void deleteCascade(Integer tagId);
  // 查询某个标签从根到该节点的路径
  List<Tag> queryPathByTagId(Integer tagId) throws Exception;
}
