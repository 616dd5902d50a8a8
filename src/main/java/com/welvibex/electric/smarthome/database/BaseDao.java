/*
 * Declares an empty superclass that AcStatusDao extends.
 */
package com.welvibex.electric.smarthome.database;

public class BaseDao {

}
