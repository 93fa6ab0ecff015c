/*
 * Returns a distinct-value count as a LongWritable. Its single argument is either a struct with
 * ndv and raw fields or a binary sketch. initialize records which form applies; evaluate then
 * either reads the stored ndv field directly or decodes the binary layout, a float header followed
 * by text, and asks the resulting estimator for its estimate. A null ndv field or a null binary
 * value yields 0 rather than null.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.writableLongObjectInspector;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector.Category;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.StructField;
import org.apache.hadoop.hive.serde2.objectinspector.StructObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.BinaryObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.LongObjectInspector;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;

/**
 * A Hive UDF to compute count(distinct value) from hll sketch
 *
 */
@Description(name = "count_distinct_hll", value = "_FUNC_(bin) - "
    + "Calculate the percentile from binary input")
public class CountDistinctHllUdf extends GenericUDF {
  static final Log LOG = LogFactory.getLog(CountDistinctHllUdf.class.getName());
  /**
   * Reused result; every call overwrites it and returns the same instance.
   */
  private final LongWritable result = new LongWritable();
  private ObjectInspector inputInspector;
  /**
   * Set in initialize: true selects the struct path in evaluate, false the binary path.
   */
  private boolean isSketchStruct;
  private NumDistinctValueEstimatorFactory estimatorFactory;

  public CountDistinctHllUdf() {
  }

  @Override
  public ObjectInspector initialize(ObjectInspector[] arguments)
      throws UDFArgumentException {
    // Exactly one argument is accepted.
    if (arguments.length != 1) {
      throw new UDFArgumentTypeException(arguments.length - 1,
          ErrorMsg.ERROR_10482);
    }

    if (arguments[0].getCategory() == Category.PRIMITIVE
        && ((PrimitiveObjectInspector) arguments[0]).getPrimitiveCategory()
          .equals(PrimitiveCategory.BINARY)) {
      isSketchStruct = false;
      inputInspector = arguments[0];
    } else if (arguments[0].getCategory() == Category.STRUCT) {
      // Both named fields must exist, although evaluate reads only ndv.
      StructField raw = ((StructObjectInspector) arguments[0])
          .getStructFieldRef("raw");
      StructField ndv = ((StructObjectInspector) arguments[0])
          .getStructFieldRef("ndv");
      if (raw == null || ndv == null) {
        throw new UDFArgumentTypeException(0,
            ErrorMsg.ERROR_10456,
            ErrorMsgUtil.toString(arguments[0].getTypeName()));
      }
      isSketchStruct = true;
      inputInspector = arguments[0];
    } else {
      throw new UDFArgumentTypeException(0,
          ErrorMsg.ERROR_10455,
          ErrorMsgUtil.toString(arguments[0].getTypeName()));
    }

    estimatorFactory = NumDistinctValueEstimatorFactory.a(NumDistinctValueEstimatorFactory.EstimatorDB.HLL.toString());

    return writableLongObjectInspector;
  }

  @Override
  public Object evaluate(DeferredObject[] arguments)
      throws HiveException {
    if (arguments[0] == null) {
      result.set(0);
    }

    if (isSketchStruct) {
      // The struct path returns the precomputed ndv value, read through the field's own inspector,
      // which must be a long inspector.
      StructField ndv = ((StructObjectInspector) inputInspector)
          .getStructFieldRef("ndv");
      Object ndvValue = ((StructObjectInspector) inputInspector)
          .getStructFieldData(arguments[0].get(), ndv);
      if (ndvValue == null) {
        result.set(0L);
      } else {
        result.set(((LongObjectInspector) ndv.getFieldObjectInspector())
            .get(ndvValue));
      }
    } else {
      BytesWritable sketch = ((BinaryObjectInspector) inputInspector)
          .getPrimitiveWritableObject(arguments[0].get());
      if (sketch == null) {
        result.set(0L);
        return result;
      }
      // Binary layout: the first four bytes are a float, read big-endian as ByteBuffer does by
      // default, and every remaining valid byte is decoded as UTF-8 text.
      ByteBuffer bb = ByteBuffer.wrap(sketch.getBytes(), 0, sketch.getLength());
      float p = bb.getFloat();
      byte[] buffer = new byte[bb.remaining()];
      bb.get(buffer);
      String v = new Text(buffer).toString();
      // The float and the decoded text go to the factory call, and the returned estimator's
      // estimate becomes the result.
      AbstractNumDistinctValueEstimator estimator = NumDistinctValueEstimatorFactory.a(v, p);
      long ndv = estimator.estimateNumDistinctValues();
      result.set(ndv);
    }
    return result;
  }

  @Override
  public String getDisplayString(String[] children) {
    // Renders as count_distinct_hll(x) from the single child.
    StringBuilder sb = new StringBuilder();
    sb.append("count_distinct_hll(");
    sb.append(children[0]);
    sb.append(")");
    return sb.toString();
  }
}
