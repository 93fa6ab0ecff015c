/*
 * Concatenates its arguments as a SQL concat function. initialize walks the argument inspectors
 * once to pick a single result category (binary, fixed char, bounded varchar2 or unbounded string)
 * and, for bounded results, a summed length. evaluate then either joins raw bytes or converts each
 * argument to a string and joins the strings. The converters, reusable arrays, result inspector
 * and string helper built in initialize are read by every evaluate call, so initialize must run
 * first. Null handling differs by path: the binary path returns null on any null input, while the
 * string path follows dialect rules.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.writableBinaryObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.writableStringObjectInspector;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDFUtils.StringHelper;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.BinaryObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorConverter;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorConverter.StringConverter;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.io.BytesWritable;

@Description(name = "concat", value = "_FUNC_(str1, str2, ... strN) - returns the concatenation of str1, str2, ... strN or "
    + "_FUNC_(bin1, bin2, ... binN) - returns the concatenation of bytes in binary data  "
    + "bin1, bin2, ... binN", extended = "For ORACLE dialect, returns NULL if all arguments are NULL.\n" +
        " For DB2 dialect returns NULL if any argument is NULL.\n" + "Example:\n"
    + "  > SELECT _FUNC_('abc', 'def') FROM src LIMIT 1;\n" + "  'abcdef'")
public class ConcatUdf extends GenericUDF {

  /**
   * Argument inspectors kept from initialize; the binary path casts them to BinaryObjectInspector
   * to unwrap each row's values.
   */
  private transient ObjectInspector[] inputInspectors;
  /**
   * One string converter per argument, indexed in step with the arguments and built only when the
   * result is not binary.
   */
  public transient StringConverter[] converters;
  /**
   * Starts as STRING, so a call with no arguments skips the merge loop and gets a string result.
   */
  public transient PrimitiveCategory resultCategory = PrimitiveCategory.STRING;
  /**
   * Per-argument scratch for the binary path, reused on every row.
   */
  private transient BytesWritable[] binaryValues;
  /**
   * Holds each row's evaluated argument values; it is sized once in initialize and overwritten by
   * every evaluate call.
   */
  private transient Object[] evaluatedArgs;
  private transient StringHelper stringHelper;
  public transient PrimitiveObjectInspector resultInspector;

  @Override
  public ObjectInspector initialize(ObjectInspector[] arguments)
      throws UDFArgumentException {
    inputInspectors = arguments;
    evaluatedArgs = new Object[inputInspectors.length];
    // Stays true while every argument so far has a bounded length, so their sizes can be summed
    // into a CHAR or VARCHAR2 length; once it turns false, size stops growing.
    boolean hasVarchar = true;
    int size = 0;
    for (int i = 0; i < arguments.length; i++) {
      if (arguments[i].getCategory() != ObjectInspector.Category.PRIMITIVE) {
        throw new UDFArgumentException(ErrorMsg.ERROR_10626);
      }

      PrimitiveObjectInspector poi = (PrimitiveObjectInspector) arguments[i];
      PrimitiveCategory pc = poi.getPrimitiveCategory();
      // The first argument's category seeds the result, and the switch below then merges each
      // argument, the first included, into it.
      if (i == 0) {
        resultCategory = pc;
      }
      // Merge rules: CHAR stays CHAR only alongside CHAR; STRING or VARCHAR anywhere forces
      // STRING; BINARY stays BINARY only if every argument is BINARY, otherwise it becomes STRING;
      // CHAR or VARCHAR2 mixed with other types such as numbers gives VARCHAR2. Example: CHAR(5),
      // INT gives VARCHAR2; CHAR(5), VARCHAR(3) gives STRING; BINARY, CHAR gives STRING.
      switch (resultCategory) {
        case CHAR:
          switch (pc) {
            case CHAR:
              break;
            case STRING:
            case VARCHAR:
            case BINARY:
              hasVarchar = false;
              resultCategory = PrimitiveCategory.STRING;
              break;
            default:
              resultCategory = PrimitiveCategory.VARCHAR2;
          }
          break;
        case STRING:
        case VARCHAR:
          hasVarchar = false;
          resultCategory = PrimitiveCategory.STRING;
          break;
        case BINARY:
          hasVarchar = false;
          if (resultCategory != pc) {
            resultCategory = PrimitiveCategory.STRING;
          }
          break;
        case VARCHAR2:
          switch (pc) {
            case STRING:
            case VARCHAR:
            case BINARY:
              hasVarchar = false;
              resultCategory = PrimitiveCategory.STRING;
              break;
            default:
              break;
          }
          break;
        default:
          resultCategory = PrimitiveCategory.VARCHAR2;
      }

      // Example: CHAR(40000) then CHAR(30000) sums to 70000, which is over the 65535 limit, so the
      // result falls back to STRING and summing stops.
      if (hasVarchar) {
        size += StringHelper.getBoundedStringSizeForType(poi);
        if (resultCategory == PrimitiveCategory.CHAR && size > 65535 ||
            resultCategory == PrimitiveCategory.VARCHAR2 && size > 65535) {
          resultCategory = PrimitiveCategory.STRING;
          hasVarchar = false;
        }
      }
    }

    // Binary results skip the string converters and helper entirely; evaluate branches on the same
    // category.
    if (resultCategory == PrimitiveCategory.BINARY) {
      binaryValues = new BytesWritable[arguments.length];
      resultInspector = writableBinaryObjectInspector;
    } else {
      converters = new StringConverter[inputInspectors.length];
      for (int idx = 0; idx < inputInspectors.length; idx++) {
        converters[idx] = new PrimitiveObjectInspectorConverter.StringConverter(
            (PrimitiveObjectInspector) inputInspectors[idx]);
      }
      // CHAR and VARCHAR2 results carry the summed size as their declared length.
      switch (resultCategory) {
        case CHAR:
          resultInspector = PrimitiveObjectInspectorFactory
              .getPrimitiveWritableObjectInspector(TypeInfoFactory.getCharTypeInfo(size, getDialect()));
          break;
        case STRING:
          resultInspector = writableStringObjectInspector;
          break;
        case VARCHAR2:
          resultInspector = PrimitiveObjectInspectorFactory
              .getPrimitiveWritableObjectInspector(TypeInfoFactory.getVarchar2TypeInfo(size, getDialect()));
          break;
        default:
          throw new UDFArgumentException(ErrorMsg.ERROR_10627, ErrorMsgUtil.toString(resultCategory));
      }

      // Built over the chosen result inspector; evaluate hands it every string result.
      stringHelper = new StringHelper(resultInspector);
    }

    return resultInspector;
  }

  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    // On the binary path, any null argument makes the whole result null, whatever the dialect.
    if (resultCategory == PrimitiveCategory.BINARY) {
      for (int idx = 0; idx < arguments.length; ++idx) {
        evaluatedArgs[idx] =
            ((BinaryObjectInspector) inputInspectors[idx])
            .getPrimitiveWritableObject(arguments[idx].get());
      }
      int len = 0;
      for (int idx = 0; idx < evaluatedArgs.length; idx++) {
        binaryValues[idx] = (BytesWritable) evaluatedArgs[idx];
        if (binaryValues[idx] == null) {
          return null;
        }
        len += binaryValues[idx].getLength();
      }

      // Only getLength bytes are copied from each value, because a BytesWritable's backing array
      // can be longer than its content.
      byte[] combined = new byte[len];
      int offset = 0;
      for (BytesWritable bw : binaryValues) {
        System.arraycopy(bw.getBytes(), 0, combined, offset, bw.getLength());
        offset += bw.getLength();
      }
      return new BytesWritable(combined);
    } else {
      return stringHelper.setReturnValue(concatStrings(arguments));
    }
  }

  // Return value of the concatenated string, or null if it should be null based on the arguments.
  private String concatStrings(DeferredObject[] arguments) throws HiveException {
    // Every argument is evaluated up front, before any conversion.
    for (int idx = 0; idx < arguments.length; ++idx) {
      evaluatedArgs[idx] = arguments[idx].get();
    }

    boolean hasNull = false;
    boolean allNull = true;
    StringBuilder sb = new StringBuilder();
    // Nulls are left out of the builder but recorded; a converter that returns null counts the
    // same as a null input.
    for (int idx = 0; idx < evaluatedArgs.length; ++idx) {
      String str = null;
      if (evaluatedArgs[idx] != null) {
        str = (String) converters[idx].convert(evaluatedArgs[idx]);
      }

      if (str == null) {
        hasNull = true;
      } else {
        allNull = false;
        sb.append(str);
      }
    }
    // Example with ('a', NULL, 'b'): ORACLE returns 'ab', while DB2 and TD return NULL. When every
    // argument is NULL, or there are none, every dialect gets NULL. Other dialects reach the
    // exception only when some, but not all, arguments are null.
    if (allNull) {
      // arguments[idx]s are all null
      return null;
    } else if (!hasNull) {
      return sb.toString();
    } else {
      switch (getDialect()) {
        case DB2:
        case TD:
          return null;
        case ORACLE:
          return sb.toString();
        default:
          throw new IllegalArgumentException("Unsupported dialect: " + getDialect());
      }
    }
  }

  @Override
  public String getDisplayString(String[] children) {
    // Renders as concat(a, b, ...), and as concat() when there are no children.
    StringBuilder sb = new StringBuilder();
    sb.append("concat(");
    if (children.length > 0) {
      sb.append(children[0]);
      for (int i = 1; i < children.length; i++) {
        sb.append(", ");
        sb.append(children[i]);
      }
    }
    sb.append(")");
    return sb.toString();
  }
}
