package com.telvovan.base.architecture.data;

/**
 * 用来管理数据 来源<br/>
 * 用来标记那些类是Model
 */
public interface IModel {
}
