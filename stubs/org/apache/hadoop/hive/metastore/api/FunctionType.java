/*
 * Stand-in for the engine's FunctionType, which shadows the metastore's Thrift enum of that name.
 * It keeps JAVA with its Thrift value and adds the engine's kinds for PL/SQL functions and
 * procedures.
 */
package org.apache.hadoop.hive.metastore.api;

import org.apache.thrift.TEnum;

public enum FunctionType implements TEnum {
  JAVA(1), SQL_FUNC(2), SQL_PROCEDURE(3);

  private final int value;

  FunctionType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static FunctionType findByValue(int value) {
    for (FunctionType type : values()) {
      if (type.value == value) {
        return type;
      }
    }
    return null;
  }
}
