/*
 * Joins strings with a separator, as concat_ws. initialize checks that there are at least two
 * arguments and that each is a string-group primitive, a VOID primitive, or a list of string-group
 * values, then keeps the inspectors. evaluate uses those inspectors to flatten every non-null
 * argument into one Text, adding list arguments element by element. A null separator makes the
 * result null, while null arguments after it are skipped and add no separator.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.objectinspector.ListObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;
import org.apache.hadoop.io.Text;

@Description(name = "concat_ws", value = "_FUNC_(separator, [string | array(string)]+) - returns the concatenation of the strings separated by the separator.", extended = "Example:\n "
    + " > SELECT _FUNC_('.', 'www', array('facebook', 'com')) FROM src LIMIT 1;\n"
    + "  'www.facebook.com'")
public class ConcatWsUdf extends GenericUDF {
  private transient ObjectInspector[] argInspectors;

  /**
   * Reused output object; each evaluate call overwrites it and returns the same instance.
   */
  private final Text result = new Text();

  @Override
  public ObjectInspector initialize(ObjectInspector[] arguments)
      throws UDFArgumentException {
    if (arguments.length < 2) {
      throw new UDFArgumentLengthException(
          ErrorMsg.ERROR_10631,
          ErrorMsgUtil.toString("The function CONCAT_WS(separator,[string | array(string)]), ErrorMsgUtil.toString() "));
    }
    for (int i = 0; i < arguments.length; i++) {

      switch (arguments[i].getCategory()) {
      // Cases fall through when a check fails: a list whose elements are not strings drops into
      // the primitive check, which fails because the inspector is a list, and then reaches the
      // error.
      case LIST:
        if (isStringGroup(((ListObjectInspector) arguments[i])
            .getListElementObjectInspector())) {
          break;
        }
      case PRIMITIVE:
        if (isStringGroup(arguments[i])) {
          break;
        }
      default:
        throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10632,
            ErrorMsgUtil.toString((i + 1)),
            ErrorMsgUtil.toString("string"),
            ErrorMsgUtil.toString("array"),
            ErrorMsgUtil.toString("string"),
            ErrorMsgUtil.toString(arguments[i].getTypeName()));
      }
    }
    argInspectors = arguments;
    return PrimitiveObjectInspectorFactory.writableStringObjectInspector;
  }

  /**
   * True for primitives in the string group or of VOID category, so an untyped null argument also
   * passes.
   */
  private static boolean isStringGroup(ObjectInspector oi) {
    return oi.getCategory() == ObjectInspector.Category.PRIMITIVE
        && (PrimitiveObjectInspectorUtils.PrimitiveGrouping.STRING_GROUP == PrimitiveObjectInspectorUtils
            .getPrimitiveGrouping(((PrimitiveObjectInspector) oi)
            .getPrimitiveCategory()) || ((PrimitiveObjectInspector) oi)
            .getPrimitiveCategory()
            .equals(PrimitiveObjectInspector.PrimitiveCategory.VOID));

  }

  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    if (arguments[0].get() == null) {
      return null;
    }

    String separator = PrimitiveObjectInspectorUtils.getString(
        (arguments[0].get()), (PrimitiveObjectInspector) argInspectors[0]);
    StringBuilder sb = new StringBuilder();
    // first tracks whether any piece has been added, so a separator goes only between pieces and
    // never before the first.
    boolean first = true;
    for (int i = 1; i < arguments.length; i++) {
      if (arguments[i].get() != null) {
        if (!first) {
          sb.append(separator);
        } else {
          first = false;
        }
        if (argInspectors[i].getCategory().equals(ObjectInspector.Category.LIST)) {
          Object strArray = arguments[i].get();
          ListObjectInspector strArrayOI = (ListObjectInspector) argInspectors[i];
          boolean strArrayfirst = true;
          for (int j = 0; j < strArrayOI.getListLength(strArray); j++) {
            if (!strArrayfirst) {
              sb.append(separator);
            } else {
              strArrayfirst = false;
            }
            // Elements are appended in their string form, exactly as the list inspector returns
            // them.
            sb.append(strArrayOI.getListElement(strArray, j));
          }
        } else {
          sb.append(PrimitiveObjectInspectorUtils.getString((arguments[i].get()),
              (PrimitiveObjectInspector) argInspectors[i]));
        }

      }
    }
    result.set(sb.toString());
    return result;
  }

  @Override
  public String getDisplayString(String[] children) {
    assert (children.length >= 2);
    StringBuilder sb = new StringBuilder();
    sb.append("concat_ws(");
    // Every child except the last gets a trailing ", ", so at least one child must exist.
    for (int i = 0; i < children.length - 1; i++) {
      sb.append(children[i]).append(", ");
    }
    sb.append(children[children.length - 1]).append(")");
    return sb.toString();
  }
}
