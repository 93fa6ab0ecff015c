/*
 * Implements SQL equality as a generic UDF, returning a nullable boolean for one row or a
 * BooleanWritable array for a batch of rows. evaluate branches three times: on whether the first
 * argument is in singleton mode, then on whether constant arguments were detected, then on
 * compareType$65ac9d1. That last value selects a per-type comparison built from the inspectors and
 * converters inherited from GenericUDFBaseCompare. A null on either side yields null rather than
 * false, per row in the batch path. The annotation registers vectorized counterparts for long,
 * double, string and decimal operands.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.vector.VectorizedExpressions;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleScalarEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleScalarEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDecimalColEqualDecimalColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDecimalColEqualDecimalScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDecimalScalarEqualDecimalColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleScalarEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleScalarEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongScalarEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongScalarEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterStringColEqualStringColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterStringColEqualStringScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterStringScalarEqualStringColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongScalarEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongScalarEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.StringColEqualStringColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.StringColEqualStringScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.StringScalarEqualStringColumn;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.serde2.io.DateWritable;
import org.apache.hadoop.hive.serde2.io.HiveDecimalWritable;
import org.apache.hadoop.hive.serde2.io.HiveTimeWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.Text;

/**
 * Note that in SQL, the return type of compare is boolean, and you can only use
 * it in predicates. However, we return Boolean (nullable) here.
 */
@Description(name = "=", value = "a _FUNC_ b - Returns TRUE if a equals b and false otherwise")
@VectorizedExpressions({LongColEqualLongColumn.class, LongColEqualDoubleColumn.class,
  DoubleColEqualLongColumn.class, DoubleColEqualDoubleColumn.class,
  LongColEqualLongScalar.class, LongColEqualDoubleScalar.class,
  DoubleColEqualLongScalar.class, DoubleColEqualDoubleScalar.class,
  LongScalarEqualLongColumn.class, LongScalarEqualDoubleColumn.class,
  DoubleScalarEqualLongColumn.class, DoubleScalarEqualDoubleColumn.class,
  StringColEqualStringColumn.class, StringColEqualStringScalar.class,
  StringScalarEqualStringColumn.class, FilterStringColEqualStringColumn.class,
  FilterStringColEqualStringScalar.class, FilterStringScalarEqualStringColumn.class,
  FilterLongColEqualLongColumn.class, FilterLongColEqualDoubleColumn.class,
  FilterDoubleColEqualLongColumn.class, FilterDoubleColEqualDoubleColumn.class,
  FilterLongColEqualLongScalar.class, FilterLongColEqualDoubleScalar.class,
  FilterDoubleColEqualLongScalar.class, FilterDoubleColEqualDoubleScalar.class,
  FilterLongScalarEqualLongColumn.class, FilterLongScalarEqualDoubleColumn.class,
  FilterDoubleScalarEqualLongColumn.class, FilterDoubleScalarEqualDoubleColumn.class,
  FilterDecimalColEqualDecimalColumn.class, FilterDecimalColEqualDecimalScalar.class,
  FilterDecimalScalarEqualDecimalColumn.class})
public class bd extends GenericUDFBaseCompare {

  // Sets the operator names inherited from GenericUDFBaseCompare; the subclass be runs this first
  // and then overwrites both fields in its own constructor.
  public bd() {
    this.opName = "EQUAL";
    this.opDisplayName = "=";
  }

  // Expects two deferred arguments, and only arguments[0] decides between single-row and batch
  // mode. In single-row mode it returns null or the shared result field, which is reused on every
  // call; in batch mode it returns null or a new BooleanWritable array.
  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    if (arguments[0].isSingletonMode()) {
      Object o0 = arguments[0].get();
      // Three-valued logic: a null operand makes the comparison unknown, so null is returned
      // before any conversion or comparison takes place.
      if (o0 == null) {
        return null;
      }
      Object o1 = arguments[1].get();
      if (o1 == null) {
        return null;
      }
      // Called only once both operands are known to be non-null, and before the constant-argument
      // fields below are read.
      super.initConstant(arguments);
      if (hasConstantObjectAsArguments) {
        if (compareType$65ac9d1 == a.n) {
          Object value0 = null;
          // A constant side whose cached constant is still null is converted from this row, and a
          // non-constant side is converted every time. A constant side with a cached value leaves
          // value0 null, so only the isConstantObjects and constantObjects arrays passed to
          // fastCompare carry that side.
          if (isConstantObjects[0] && constantObjects[0] == null) {
            value0 = converter0.convert(o0);
            // A null from the converter is treated the same as a null operand.
            if (value0 == null) {
              return null;
            }
          } else if (!isConstantObjects[0]) {
            value0 = converter0.convert(o0);
            if (value0 == null) {
              return null;
            }
          }
          Object value1 = null;
          if (isConstantObjects[1] && constantObjects[1] == null) {
            value1 = converter1.convert(o1);
            if (value1 == null) {
              return null;
            }
          } else if (!isConstantObjects[1]) {
            value1 = converter1.convert(o1);
            if (value1 == null) {
              return null;
            }
          }
          // Both converted values are read through the single compareOI, and a fastCompare result
          // of 0 means the operands are equal.
          result.set((ObjectInspectorUtils.fastCompare(value0, compareOI, value1, compareOI, isConstantObjects,
              constantObjects, 0, 1) == 0));
        } else {
          // Every compare type other than a.n compares the raw objects through each side's own
          // inspector, without conversion.
          result.set((ObjectInspectorUtils.fastCompare(o0, argumentOIs[0], o1, argumentOIs[1], isConstantObjects,
              constantObjects, 0, 1) == 0));
        }
        return result;
      } else {
        // With no constants, compareType$65ac9d1 picks a direct comparison. a.m uses the general
        // ObjectInspectorUtils.compare; the other branches read primitive values through typed
        // inspectors.
        if (compareType$65ac9d1 == a.m) {
          result.set(ObjectInspectorUtils.compare(o0, argumentOIs[0], o1, argumentOIs[1]) == 0);
        } else if (compareType$65ac9d1 == a.b) {
          // String.equals is exact and case-sensitive, so "A" and "a" are not equal.
          result.set(soi0.getPrimitiveJavaObject(o0).equals(soi1.getPrimitiveJavaObject(o1)));
        } else if (compareType$65ac9d1 == a.c) {
          result.set(soi0.getPrimitiveWritableObject(o0).equals(soi1.getPrimitiveWritableObject(o1)));
        } else if (compareType$65ac9d1 == a.d) {
          result.set((ioi0.getInt(o0) == ioi1.getInt(o1)));
        } else if (compareType$65ac9d1 == a.e) {
          result.set((loi0.getLong(o0) == loi1.getLong(o1)));
        } else if (compareType$65ac9d1 == a.f) {
          result.set((byoi0.getByte(o0) == byoi1.getByte(o1)));
        } else if (compareType$65ac9d1 == a.h) {
          // Primitive == on floats means NaN never equals NaN, while 0.0f and -0.0f are equal; the
          // double branch below behaves the same way.
          result.set((foi0.getFloat(o0) == foi1.getFloat(o1)));
        } else if (compareType$65ac9d1 == a.i) {
          result.set(doi0.getDouble(o0) == doi1.getDouble(o1));
        } else if (compareType$65ac9d1 == a.g) {
          result.set(boi0.getBoolean(o0) == boi1.getBoolean(o1));
        } else if (compareType$65ac9d1 == a.j) {
          // Date, time and decimal values are compared with the equals method of their writable
          // forms.
          result.set(dtoi0.getPrimitiveWritableObject(o0).equals(dtoi1.getPrimitiveWritableObject(o1)));
        } else if (compareType$65ac9d1 == a.k) {
          result.set(tmoi0.getPrimitiveWritableObject(o0).equals(tmoi1.getPrimitiveWritableObject(o1)));
        } else if (compareType$65ac9d1 == a.l) {
          result.set(dcoi0.getPrimitiveWritableObject(o0).equals(dcoi1.getPrimitiveWritableObject(o1)));
        } else {
          // convert both sides to the common compare type first
          o0 = converter0.convert(o0);
          // Any other type goes through both converters; a null after conversion returns null just
          // as a null input does.
          if (o0 == null) {
            return null;
          }

          o1 = converter1.convert(o1);
          if (o1 == null) {
            return null;
          }
          result.set(ObjectInspectorUtils.compare(o0, compareOI, o1, compareOI) == 0);
        }
        return result;
      }
    } else {
      // Batch mode: each argument supplies an array of row values indexed in step. bw is sized by
      // o0s.length, and o1s is read with the same index.
      Object[] o0s = arguments[0].getArray();
      // A null array for either side makes the whole batch result null, not an array of null
      // entries.
      if (o0s == null) {
        return null;
      }
      Object[] o1s = arguments[1].getArray();
      if (o1s == null) {
        return null;
      }
      BooleanWritable[] bw = new BooleanWritable[o0s.length];
      if (hasConstantObjectAsArguments) {
        if (compareType$65ac9d1 != a.n) {
          // fastCompare returns one int per row for the whole arrays. Rows with a null operand are
          // masked to null afterwards, so res must line up with o0s and o1s.
          int[] res = ObjectInspectorUtils.fastCompare(o0s, argumentOIs[0], o1s, argumentOIs[1],
              isConstantObjects, 0, 1);
          for (int i = 0; i < res.length; ++i) {
            // For example, rows (1,1) and (null,2) give [true, null].
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable(res[i] == 0);
            }
          }
        } else {
          Object value0 = null;
          Object value1 = null;
          // Row-by-row path for a.n with constants, following the same conversion rules as the
          // single-row path.
          for (int i = 0; i < o0s.length; i++) {
            value0 = o0s[i];
            value1 = o1s[i];
            // Before each row, constantObjects is replaced with a fresh two-element array. As a
            // result, the constantObjects[k] == null tests below hold for every constant side, and
            // its value is converted on each row.
            hasInitConstantObject = true;
            constantObjects = new Object[2];
            if (isConstantObjects[0] && constantObjects[0] == null) {
              value0 = converter0.convert(value0);
              // A failed conversion nulls only this row, and continue moves on to the next row.
              if (value0 == null) {
                bw[i] = null;
                continue;
              }
            } else if (!isConstantObjects[0]) {
              value0 = converter0.convert(value0);
              if (value0 == null) {
                bw[i] = null;
                continue;
              }
            }

            if (isConstantObjects[1] && constantObjects[1] == null) {
              value1 = converter1.convert(value1);
              if (value1 == null) {
                bw[i] = null;
                continue;
              }
            } else if (!isConstantObjects[1]) {
              value1 = converter1.convert(value1);
              if (value1 == null) {
                bw[i] = null;
                continue;
              }
            }
            bw[i] = new BooleanWritable((ObjectInspectorUtils.fastCompare(value0, compareOI,
                value1, compareOI, isConstantObjects, constantObjects, 0, 1) == 0));
          }
        }
        return bw;
      } else {
        // Each typed branch below loops over the rows. It nulls a row when either side is null and
        // otherwise compares through the same inspectors as the single-row path.
        if (compareType$65ac9d1 == a.b) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              String t0 = soi0.getPrimitiveJavaObject(o0s[i]);
              String t1 = soi1.getPrimitiveJavaObject(o1s[i]);
              bw[i] = new BooleanWritable(t0.equals(t1));
            }
          }
        } else if (compareType$65ac9d1 == a.c) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              Text t0 = soi0.getPrimitiveWritableObject(o0s[i]);
              Text t1 = soi1.getPrimitiveWritableObject(o1s[i]);
              bw[i] = new BooleanWritable(t0.equals(t1));
            }
          }
        } else if (compareType$65ac9d1 == a.d) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable(ioi0.getInt(o0s[i]) == ioi1.getInt(o1s[i]));
            }
          }
        } else if (compareType$65ac9d1 == a.e) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable(loi0.getLong(o0s[i]) == loi1.getLong(o1s[i]));
            }
          }
        } else if (compareType$65ac9d1 == a.f) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable(byoi0.getByte(o0s[i]) == byoi1.getByte(o1s[i]));
            }
          }
        } else if (compareType$65ac9d1 == a.h) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable((foi0.getFloat(o0s[i]) == foi1.getFloat(o1s[i])));
            }
          }
        } else if (compareType$65ac9d1 == a.i) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable(doi0.getDouble(o0s[i]) == doi1.getDouble(o1s[i]));
            }
          }
        } else if (compareType$65ac9d1 == a.g) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              boolean t0 = boi0.getBoolean(o0s[i]);
              boolean t1 = boi1.getBoolean(o1s[i]);
              bw[i] = new BooleanWritable(t0 == t1);
            }
          }
        } else if (compareType$65ac9d1 == a.j) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              DateWritable t0 = dtoi0.getPrimitiveWritableObject(o0s[i]);
              DateWritable t1 = dtoi1.getPrimitiveWritableObject(o1s[i]);
              bw[i] = new BooleanWritable(t0.equals(t1));
            }
          }
        } else if (compareType$65ac9d1 == a.k) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              HiveTimeWritable t0 = tmoi0.getPrimitiveWritableObject(o0s[i]);
              HiveTimeWritable t1 = tmoi1.getPrimitiveWritableObject(o1s[i]);
              bw[i] = new BooleanWritable(t0.equals(t1));
            }
          }
        } else if (compareType$65ac9d1 == a.l) {
          for (int i = 0; i < o0s.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              HiveDecimalWritable t0 = dcoi0.getPrimitiveWritableObject(o0s[i]);
              HiveDecimalWritable t1 = dcoi1.getPrimitiveWritableObject(o1s[i]);
              bw[i] = new BooleanWritable(t0.equals(t1));
            }
          }
        } else if (compareType$65ac9d1 == a.m) {
          // Compares both arrays in one call and applies the null mask afterwards.
          int[] res = ObjectInspectorUtils.compare(o0s, argumentOIs[0], o1s, argumentOIs[1]);
          for (int i = 0; i < res.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable(res[i] == 0);
            }
          }
        } else {
          // convert both sides to the common compare type unless already converted
          Object[] conv1;
          // leftConverted and rightConverted mark sides whose arrays are used as they are, which
          // skips the array converter for that side.
          if (leftConverted) {
            conv1 = o0s;
          } else {
            conv1 = converter0.convert(o0s);
          }
          Object[] conv2;
          if (rightConverted) {
            conv2 = o1s;
          } else {
            conv2 = converter1.convert(o1s);
          }
          // res1 is indexed against o0s and o1s, so the converted arrays must keep the original
          // row order and length.
          int[] res1 = ObjectInspectorUtils.compare(conv1, compareOI, conv2, compareOI);
          for (int i = 0; i < res1.length; ++i) {
            if (o0s[i] == null || o1s[i] == null) {
              bw[i] = null;
            } else {
              bw[i] = new BooleanWritable(res1[i] == 0);
            }
          }
        }
        return bw;
      }
    }
  }
}
