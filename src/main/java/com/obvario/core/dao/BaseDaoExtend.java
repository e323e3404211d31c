/*
 * Adds soft deletion to BaseGenericDao. Records are marked through the status field, with "1"
 * meaning normal and "0" meaning removed.
 */
package com.obvario.core.dao;

import com.obvario.core.model.GpcBaseObject;

import java.util.List;

import org.hibernate.criterion.Criterion;

/**
 * 扩展 BaseGenericDao 的基本功能,使其支持软删除,软删除的字段为status
 * 
 * 
 */
public interface BaseDaoExtend<T extends GpcBaseObject> extends
    BaseGenericDao<T> {

  String UNVALID_VALUE = "0";

  String NORMAL_VALUE = "1";

  String STATUS = "status";

  public List<T> getAllValid();

  public void remove(GpcBaseObject object);

  public String getUnDeletableHQL();

  public Criterion getUnDeletableCriterion();
}
