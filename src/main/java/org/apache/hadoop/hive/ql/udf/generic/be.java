/*
 * Implements null-safe equality. Two nulls compare as TRUE, exactly one null as FALSE, and two
 * non-null operands defer to bd's equality logic.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.io.BooleanWritable;

@Description(name = "<=>",
    value = "a _FUNC_ b - Returns same result with EQUAL(=) operator "
        + "for non-null operands, but returns TRUE if both are NULL, "
        + "FALSE if one of the them is NULL")
public class be extends bd {


  /**
   * Runs after bd's constructor and replaces its operator names.
   */
  public be() {
    this.opName = "EQUALNS";
    this.opDisplayName = "<=>";
  }

  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    if (arguments[0].isSingletonMode()) {
      Object o0 = arguments[0].get();
      Object o1 = arguments[1].get();
      // These checks must come before super.evaluate, which would return null for any null
      // operand.
      if (o0 == null && o1 == null) {
        result.set(true);
        return result;
      } else if (o0 == null || o1 == null) {
        result.set(false);
        return result;
      } else {
        return super.evaluate(arguments);
      }
    } else {
      BooleanWritable[] bws;
      // Evaluates all rows through bd first, then overrides the rows that bd left null. For
      // example, rows (null,null), (null,3) and (3,3) give [true, false, true].
      BooleanWritable[] equalResults = (BooleanWritable[]) super.evaluate(arguments);
      Object[] o0 = arguments[0].getArray();
      if (o0 == null) {
        return  null;
      }
      Object[] o1 = arguments[1].getArray();
      if (o1 == null) {
        return null;
      }
      bws = new BooleanWritable[o0.length];
      for (int i=0; i< o0.length; ++i) {
        if (o0[i] == null && o1[i] == null) {
          bws[i] = new BooleanWritable(true);
        } else if (o0[i] == null || o1[i] == null) {
          bws[i] = new BooleanWritable(false);
        } else {
          bws[i] = equalResults[i];
        }
      }
      return bws;
    }
  }
}
