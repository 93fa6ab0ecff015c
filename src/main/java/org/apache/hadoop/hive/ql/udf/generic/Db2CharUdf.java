/*
 * Casts its first argument to a fixed-length char, as DB2's char function does. initialize fixes
 * the length, taken from a constant integer second argument or else from the input type. It then
 * builds the char type for the session dialect and wires a converter from the input inspector to a
 * settable char inspector. evaluate passes each non-null value through that converter, and
 * getDisplayString reads the resolved length, so both depend on initialize.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorConverter.HiveCharConverter;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.SettableHiveCharObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.WritableConstantIntObjectInspector;
import org.apache.hadoop.hive.serde2.typeinfo.CharTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoUtils;

/**
 * UDF implements db2's char function
 */


@Description(name = "db2_char", value = "_FUNC_(x, length) An alternative for db2's char built-in function",
             extended = " Example:\n   > SELECT db2_char(current date) FROM src fetch first 1 rows only;\n"
                        + "  '2015-08-09'")
public class Db2CharUdf extends GenericUDF implements Serializable {

  static final Log LOG = LogFactory.getLog(Db2CharUdf.class.getName());
  private transient PrimitiveObjectInspector inputInspector;
  private transient HiveCharConverter converter;
  /**
   * Not transient, so it is kept when the object is serialized, while the inspector and converter
   * are not.
   */
  private CharTypeInfo charTypeInfo;

  public Db2CharUdf() {
  }

  @Override
  public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {
    if (arguments.length == 0 || arguments.length > 2) {
      throw new UDFArgumentException(ErrorMsg.ERROR_10512);
    }

    // -1 marks that no explicit length was given.
    int len = -1;
    if (arguments.length == 2) {
      // The length must be a constant int known at initialize time, not a per-row value.
      if (!(arguments[1] instanceof WritableConstantIntObjectInspector)) {
        throw new UDFArgumentException(ErrorMsg.ERROR_10513);
      }
      WritableConstantIntObjectInspector intInspector = (WritableConstantIntObjectInspector) arguments[1];
      len = intInspector.getWritableConstantValue().get();
    }

    try {
      // A non-primitive first argument fails this cast and is reported as a UDF argument error.
      inputInspector = (PrimitiveObjectInspector) arguments[0];
    } catch (ClassCastException ce) {
      throw new UDFArgumentException(ErrorMsg.ERROR_10514);
    }

    // Without an explicit length, the input type's character length is used.
    if (len == -1) {
      len = TypeInfoUtils.getCharacterLengthForType(inputInspector.getTypeInfo());
    }

    // Lengths below 1 or above 65535 are rejected, whether they were given explicitly or derived
    // from the input type.
    if (len < 1 || len > 65535) {
      throw new UDFArgumentException(ErrorMsg.LEN_ZERO_CHAR);
    }

    charTypeInfo = TypeInfoFactory.getCharTypeInfo(len, getDialect());
    SettableHiveCharObjectInspector outputInspector =
        (SettableHiveCharObjectInspector) PrimitiveObjectInspectorFactory
                                          .getPrimitiveWritableObjectInspector(charTypeInfo);

    converter = new HiveCharConverter(inputInspector, outputInspector);
    return outputInspector;
  }

  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    Object input = arguments[0].get();
    if (input == null) {
      return null;
    }
    // Non-null input is converted to the char type fixed in initialize.
    return converter.convert(input);
  }

  @Override
  public String getDisplayString(String[] children) {
    assert (children.length == 1 || children.length == 2);
    StringBuilder sb = new StringBuilder();
    sb.append("DB2_CHAR(");
    sb.append(children[0]);
    // Prints the resolved length, so charTypeInfo must already have been set by initialize.
    sb.append(", ").append(charTypeInfo.getLength());
    sb.append(")");
    return sb.toString();
  }
}
