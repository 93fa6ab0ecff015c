/*
 * Stand-in for the engine's ObjectInspectorConverters, which takes the place of Hive's class of
 * that name. It holds what the jobs convert with: an identity converter where the two inspectors
 * match, Hive's PrimitiveObjectInspectorConverter classes from one primitive type to another, and
 * the engine's conversion of a batch of values on Converter.
 */
package org.apache.hadoop.hive.serde2.objectinspector;

import java.io.IOException;

import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorConverter;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableBinaryObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableBooleanObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableByteObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableDateObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableDoubleObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableFloatObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableHiveCharObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableHiveDecimalObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableHiveIntervalDayTimeObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableHiveIntervalYearMonthObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableHiveVarcharObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableIntObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableLongObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableShortObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableTimestampObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.WritableStringObjectInspector;
import org.apache.hadoop.io.DataInputBuffer;
import org.apache.hadoop.io.DataOutputBuffer;
import org.apache.hadoop.io.Writable;

public final class ObjectInspectorConverters {

  /** Converts values that one inspector reads into values that another reads. */
  public static interface Converter {
    Object convert(Object input);

    /**
     * Converts a batch of values; each result is a value of its own, since a converter may hand
     * out the same writable for every value.
     */
    default Object[] convert(Object[] inputs) {
      Object[] outputs = new Object[inputs.length];
      for (int i = 0; i < inputs.length; i++) {
        Object output = inputs[i] == null ? null : convert(inputs[i]);
        outputs[i] = output instanceof Writable ? copy((Writable) output) : output;
      }
      return outputs;
    }

    private static Writable copy(Writable writable) {
      try {
        DataOutputBuffer out = new DataOutputBuffer();
        writable.write(out);
        DataInputBuffer in = new DataInputBuffer();
        in.reset(out.getData(), out.getLength());
        Writable copy = writable.getClass().getDeclaredConstructor().newInstance();
        copy.readFields(in);
        return copy;
      } catch (IOException | ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /** Hands each value on as it is. */
  public static class IdentityConverter implements Converter {
    @Override
    public Object convert(Object input) {
      return input;
    }
  }

  private ObjectInspectorConverters() {
  }

  /**
   * A converter of inputOI's values into outputOI's; the value it gives may be the same object on
   * every call.
   */
  public static Converter getConverter(ObjectInspector inputOI, ObjectInspector outputOI) {
    if (inputOI.equals(outputOI)) {
      return new IdentityConverter();
    }
    // Only primitive-to-primitive conversion is built in this stub, and any other category on
    // either side throws; Hive's getConverter also builds converters between struct, list and map
    // inspectors.
    if (inputOI.getCategory() != ObjectInspector.Category.PRIMITIVE
        || outputOI.getCategory() != ObjectInspector.Category.PRIMITIVE) {
      throw unsupported(inputOI, outputOI);
    }
    PrimitiveObjectInspector in = (PrimitiveObjectInspector) inputOI;
    switch (((PrimitiveObjectInspector) outputOI).getPrimitiveCategory()) {
    case BOOLEAN:
      return new PrimitiveObjectInspectorConverter.BooleanConverter(in, (SettableBooleanObjectInspector) outputOI);
    case BYTE:
      return new PrimitiveObjectInspectorConverter.ByteConverter(in, (SettableByteObjectInspector) outputOI);
    case SHORT:
      return new PrimitiveObjectInspectorConverter.ShortConverter(in, (SettableShortObjectInspector) outputOI);
    case INT:
      return new PrimitiveObjectInspectorConverter.IntConverter(in, (SettableIntObjectInspector) outputOI);
    case LONG:
      return new PrimitiveObjectInspectorConverter.LongConverter(in, (SettableLongObjectInspector) outputOI);
    case FLOAT:
      return new PrimitiveObjectInspectorConverter.FloatConverter(in, (SettableFloatObjectInspector) outputOI);
    case DOUBLE:
      return new PrimitiveObjectInspectorConverter.DoubleConverter(in, (SettableDoubleObjectInspector) outputOI);
    case STRING:
      // Any string output inspector that is not a WritableStringObjectInspector gets a
      // StringConverter here, whereas Hive hands out a StringConverter only when the output is a
      // JavaStringObjectInspector.
      return outputOI instanceof WritableStringObjectInspector
          ? new PrimitiveObjectInspectorConverter.TextConverter(in)
          : new PrimitiveObjectInspectorConverter.StringConverter(in);
    case CHAR:
      return new PrimitiveObjectInspectorConverter.HiveCharConverter(in, (SettableHiveCharObjectInspector) outputOI);
    case VARCHAR:
      return new PrimitiveObjectInspectorConverter.HiveVarcharConverter(in,
          (SettableHiveVarcharObjectInspector) outputOI);
    case DATE:
      return new PrimitiveObjectInspectorConverter.DateConverter(in, (SettableDateObjectInspector) outputOI);
    case TIMESTAMP:
      return new PrimitiveObjectInspectorConverter.TimestampConverter(in,
          (SettableTimestampObjectInspector) outputOI);
    case INTERVAL_YEAR_MONTH:
      return new PrimitiveObjectInspectorConverter.HiveIntervalYearMonthConverter(in,
          (SettableHiveIntervalYearMonthObjectInspector) outputOI);
    case INTERVAL_DAY_TIME:
      return new PrimitiveObjectInspectorConverter.HiveIntervalDayTimeConverter(in,
          (SettableHiveIntervalDayTimeObjectInspector) outputOI);
    case BINARY:
      return new PrimitiveObjectInspectorConverter.BinaryConverter(in, (SettableBinaryObjectInspector) outputOI);
    case DECIMAL:
      return new PrimitiveObjectInspectorConverter.HiveDecimalConverter(in,
          (SettableHiveDecimalObjectInspector) outputOI);
    default:
      throw unsupported(inputOI, outputOI);
    }
  }

  private static RuntimeException unsupported(ObjectInspector inputOI, ObjectInspector outputOI) {
    return new RuntimeException("Hive internal error: conversion of " + inputOI.getTypeName() + " to "
        + outputOI.getTypeName() + " not supported yet.");
  }
}
