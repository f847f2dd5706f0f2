/*
 * Empty interface that types the database helper field BaseModel declares.
 */
package com.telvovan.base.architecture.data;

public interface IDbHelper {

}
