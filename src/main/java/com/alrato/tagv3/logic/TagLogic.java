package com.alrato.tagv3.logic;

import com.alrato.core.exception.SSException;
import com.alrato.tagv3.common.entity.Tag;

import java.util.Collection;
import java.util.List;

/**
 * 操作数据库Tag的逻辑
 */
public interface TagLogic {
  // 添加数据库Tag
  Tag addTag(Tag tag) throws SSException;
  // 更新数据库标签名字
  void updateName(Integer tagId, String name) throws SSException;
  // 更新数据库标签权重
  void updateWeight(Integer tagId, Integer weight) throws SSException;
  // 更新数据库标签的父节点id
  void updatePid(Integer tagId, Integer pId) throws SSException;
  // 删除数据库标签
  void deleteTag(Integer tagId) throws SSException;
  // 批量删除
  void deleteAllTag(Collection<Integer> ids) throws SSException;
  // 根据标签id查询数据库标签
  Tag queryTagById(Integer tagId) throws SSException;
  // 根据标签所属类查询数据库标签
  List<Tag> queryTagByClass(Class<?> clazz) throws SSException;
  // 用于缓存初始化
  List<Tag> queryForTagDTOInit() throws SSException;
}
