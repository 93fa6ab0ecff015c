/*
 * Evaluates the SQL "<>" test on two arguments in one of two modes. In batch mode it takes one
 * array of row values per argument and returns a BooleanWritable array with one entry per row. In
 * singleton mode it returns one reused BooleanWritable. The compare type chosen by
 * GenericUDFBaseCompare selects the strategy. Typed inspectors (ioi0, loi0, soi0 and so on) read
 * primitives directly, converter0/converter1 plus compareOI handle the fallback, and
 * ObjectInspectorUtils.fastCompare handles calls with constant arguments. A null argument, or a
 * null after conversion, gives a null result for that row or call.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.vector.VectorizedExpressions;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColNotEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleColNotEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleScalarNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.DoubleScalarNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDecimalColNotEqualDecimalColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDecimalColNotEqualDecimalScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDecimalScalarNotEqualDecimalColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColNotEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleColNotEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleScalarNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterDoubleScalarNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColNotEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongColNotEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongScalarNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterLongScalarNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterStringColNotEqualStringColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterStringColNotEqualStringScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FilterStringScalarNotEqualStringColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColNotEqualDoubleScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongColNotEqualLongScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongScalarNotEqualDoubleColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.LongScalarNotEqualLongColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.StringColNotEqualStringColumn;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.StringColNotEqualStringScalar;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.StringScalarNotEqualStringColumn;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.serde2.io.DateWritable;
import org.apache.hadoop.hive.serde2.io.HiveDecimalWritable;
import org.apache.hadoop.hive.serde2.io.HiveTimeWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.Text;

/**
 * The vectorized list covers long, double and string in column and scalar pairings, as both
 * value-producing and filter forms; decimal appears only in the filter forms.
 */
@Description(name = "<>", value = "a _FUNC_ b - Returns TRUE if a is not equal to b")
@VectorizedExpressions({LongColNotEqualLongColumn.class, LongColNotEqualDoubleColumn.class,
  DoubleColNotEqualLongColumn.class, DoubleColNotEqualDoubleColumn.class,
  LongColNotEqualLongScalar.class, LongColNotEqualDoubleScalar.class,
  DoubleColNotEqualLongScalar.class, DoubleColNotEqualDoubleScalar.class,
  LongScalarNotEqualLongColumn.class, LongScalarNotEqualDoubleColumn.class,
  DoubleScalarNotEqualLongColumn.class, DoubleScalarNotEqualDoubleColumn.class,
  StringColNotEqualStringColumn.class, StringColNotEqualStringScalar.class,
  StringScalarNotEqualStringColumn.class,
  FilterStringColNotEqualStringColumn.class, FilterStringColNotEqualStringScalar.class,
  FilterStringScalarNotEqualStringColumn.class,
  FilterLongColNotEqualLongColumn.class, FilterLongColNotEqualDoubleColumn.class,
  FilterDoubleColNotEqualLongColumn.class, FilterDoubleColNotEqualDoubleColumn.class,
  FilterLongColNotEqualLongScalar.class, FilterLongColNotEqualDoubleScalar.class,
  FilterDoubleColNotEqualLongScalar.class, FilterDoubleColNotEqualDoubleScalar.class,
  FilterLongScalarNotEqualLongColumn.class, FilterLongScalarNotEqualDoubleColumn.class,
  FilterDoubleScalarNotEqualLongColumn.class, FilterDoubleScalarNotEqualDoubleColumn.class,
  FilterDecimalColNotEqualDecimalColumn.class, FilterDecimalColNotEqualDecimalScalar.class,
  FilterDecimalScalarNotEqualDecimalColumn.class})
public class bo extends GenericUDFBaseCompare {

  // Stores the operator's name and display symbol in inherited fields; nothing else is set up
  // here.
  public bo() {
    this.opName = "NOT EQUAL";
    this.opDisplayName = "<>";
  }

  // The mode is read from the first argument only, and the second argument is assumed to be in the
  // same mode, since batch mode calls getArray on both.
  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    // Starts at false but is overwritten on every path that reaches result.set or a new
    // BooleanWritable, so the default is never returned.
    boolean notEqual = false;

    // Batch mode
    if (!arguments[0].isSingletonMode()) {
      // when row is a array
      Object[] arg0 = arguments[0].getArray();
      // A missing batch array yields a null for the whole batch rather than an array of null rows.
      if (arg0 == null) {
        return null;
      }
      Object[] arg1 = arguments[1].getArray();
      if (arg1 == null) {
        return null;
      }
      // Sized from the first argument; the loops below index arg1 with the same i, so arg1 must
      // hold at least arg0.length rows or an ArrayIndexOutOfBoundsException is thrown.
      BooleanWritable[] resultArray = new BooleanWritable[arg0.length];
      // With a constant argument, every compare type except a.n hands the whole arrays to
      // fastCompare at once, while a.n converts and compares row by row.
      if (hasConstantObjectAsArguments) {
        if (this.compareType$65ac9d1 != GenericUDFBaseCompare.a.n) {
          // fastCompare returns one int per row, and any nonzero value means the pair differs; for
          // example, results [0, -1, 2] become [false, true, true].
          int[] result = ObjectInspectorUtils.fastCompare(arg0, argumentOIs[0],
            arg1, argumentOIs[1], isConstantObjects, 0, 1);
          // Loops over result.length, not arg0.length, so any slots past the returned length stay
          // null.
          for (int i = 0; i < result.length; i++) {
            resultArray[i] = new BooleanWritable(result[i] != 0);
          }
        } else {
          Object converted_arg0 = null;
          Object converted_arg1 = null;
          for (int i = 0; i < arg0.length; i++) {
            converted_arg0 = arg0[i];
            converted_arg1 = arg1[i];
            hasInitConstantObject = true;
            constantObjects = new Object[2];
            // The left value goes through converter0 unless it is a constant with a cached value,
            // in which case the raw value is kept; a conversion that returns null marks only this
            // row as null and moves to the next one.
            if (isConstantObjects[0] && constantObjects[0] == null) {
              converted_arg0 = converter0.convert(converted_arg0);
              if (converted_arg0 == null) {
                resultArray[i] = null;
                continue;
              }
            } else if(!isConstantObjects[0]) {
              converted_arg0 = converter0.convert(converted_arg0);
              if (converted_arg0 == null) {
                resultArray[i] = null;
                continue;
              }
            }
            // Follows the same rule for the right value with converter1, so either side can null
            // out the row independently.
            if (isConstantObjects[1] && constantObjects[1] == null) {
              converted_arg1 = converter1.convert(converted_arg1);
              if (converted_arg1 == null) {
                resultArray[i] = null;
                continue;
              }
            } else if(!isConstantObjects[1]) {
              converted_arg1 = converter1.convert(converted_arg1);
              if (converted_arg1 == null) {
                resultArray[i] = null;
                continue;
              }
            }
            // Both sides are compared under the single compareOI because the converters have
            // already brought them to one common type.
            resultArray[i] = new BooleanWritable(ObjectInspectorUtils.fastCompare(
              converted_arg0, this.compareOI, converted_arg1, this.compareOI, isConstantObjects, constantObjects, 0, 1) != 0);
          }
        }
        return resultArray;
      } else {
        // Without constants, each typed branch below skips rows where either raw value is null,
        // leaving that slot null; for example, long rows [1, 2, null] against [1, 3, 5] give
        // [false, true, null].
        if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.m) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            // This branch compares the raw values through each argument's own inspector, with no
            // conversion, and treats any nonzero compare result as "not equal".
            notEqual = ObjectInspectorUtils.compare(arg0[i], argumentOIs[0], arg1[i], argumentOIs[1]) != 0;
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.d) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            // Reads both sides as Java ints and uses primitive inequality; for example, 7 against
            // 7 gives false.
            notEqual = ioi0.getInt(arg0[i]) != ioi1.getInt(arg1[i]);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.e) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            notEqual = loi0.getLong(arg0[i]) != loi1.getLong(arg1[i]);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.f) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            notEqual = byoi0.getByte(arg0[i]) != byoi1.getByte(arg1[i]);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.h) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            // Primitive float inequality follows Java rules: NaN against NaN gives true, and -0.0f
            // against 0.0f gives false.
            notEqual = foi0.getFloat(arg0[i]) != foi1.getFloat(arg1[i]);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.i) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            // Doubles follow the same Java rules as floats, so a NaN row always reports "not
            // equal".
            notEqual = doi0.getDouble(arg0[i]) != doi1.getDouble(arg1[i]);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.g) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            boolean bool0 = boi0.getBoolean(arg0[i]);
            boolean bool1 = boi1.getBoolean(arg1[i]);
            // Two booleans differ exactly when one is true and the other is false.
            notEqual = bool0 != bool1;
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.b) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            String str1 = soi0.getPrimitiveJavaObject(arg0[i]);
            String str2 = soi1.getPrimitiveJavaObject(arg1[i]);
            // String.equals is exact and case-sensitive, so "abc" against "ABC" gives true.
            notEqual = !str1.equals(str2);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.j) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            DateWritable dateWritable1 = dtoi0.getPrimitiveWritableObject(arg0[i]);
            DateWritable dateWritable2 = dtoi1.getPrimitiveWritableObject(arg1[i]);
            // Equality comes from DateWritable.equals on the writable forms obtained through the
            // date inspectors.
            notEqual = !dateWritable1.equals(dateWritable2);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.k) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            HiveTimeWritable t1 = tmoi0.getPrimitiveWritableObject(arg0[i]);
            HiveTimeWritable t2 = tmoi1.getPrimitiveWritableObject(arg1[i]);
            notEqual = !t1.equals(t2);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.c) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            Text text1 = soi0.getPrimitiveWritableObject(arg0[i]);
            Text text2 = soi1.getPrimitiveWritableObject(arg1[i]);
            // Text.equals compares the stored bytes, so two strings differ whenever their byte
            // content differs.
            notEqual = !text1.equals(text2);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.l) {
          for (int i = 0; i < arg0.length; i++) {
            if (arg0[i] == null || arg1[i] == null) {
              resultArray[i] = null;
              continue;
            }
            HiveDecimalWritable decimal1 = dcoi0.getPrimitiveWritableObject(arg0[i]);
            HiveDecimalWritable decimal2 = dcoi1.getPrimitiveWritableObject(arg1[i]);
            // Equality is decided by HiveDecimalWritable.equals on the writable forms, not by a
            // numeric subtraction.
            notEqual = !decimal1.equals(decimal2);
            resultArray[i] = new BooleanWritable(notEqual);
          }
        } else {
          // In the fallback, the converters run before any null check, so a raw null goes to
          // convert, and a null coming back marks the row null.
          for (int i = 0; i < arg0.length; i++) {
            Object converted_arg0 = converter0.convert(arg0[i]);
            Object converted_arg1 = converter1.convert(arg1[i]);
            if (converted_arg0 == null || converted_arg1 == null) {
              resultArray[i] = null;
              continue;
            }
            // After conversion, both values are compared under compareOI, and a nonzero result
            // means "not equal".
            notEqual = ObjectInspectorUtils.compare(converted_arg0, this.compareOI, converted_arg1, this.compareOI) != 0;
            resultArray[i] = new BooleanWritable(notEqual);
          }
        }
        return resultArray;
      }
    }

    // Singleton row mode
    Object arg0 = arguments[0].get();
    // The null checks come before initConstant, so a call with a null argument returns without
    // running it.
    if (arg0 == null) {
      return null;
    }

    Object arg1 = arguments[1].get();
    if (arg1 == null) {
      return null;
    }

    // Runs on every non-null singleton call before the constant flags and cached values below are
    // read.
    super.initConstant(arguments);

    if (hasConstantObjectAsArguments) {
      if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.n) {
        Object converted_arg0 = null;
        Object converted_arg1 = null;
        // If the left argument is a constant that already has a cached value, converted_arg0 stays
        // null, and fastCompare receives it together with constantObjects; otherwise it is
        // converted, and a null conversion ends the call with null.
        if (isConstantObjects[0] && constantObjects[0] == null) {
          converted_arg0 = converter0.convert(arg0);
          if (converted_arg0 == null) {
            return null;
          }
        } else if(!isConstantObjects[0]) {
          converted_arg0 = converter0.convert(arg0);
          if (converted_arg0 == null) {
            return null;
          }
        }
        if (isConstantObjects[1] && constantObjects[1] == null) {
          converted_arg1 = converter1.convert(arg1);
          if (converted_arg1 == null) {
            return null;
          }
        } else if(!isConstantObjects[1]) {
          converted_arg1 = converter1.convert(arg1);
          if (converted_arg1 == null) {
            return null;
          }
        }
        notEqual = ObjectInspectorUtils.fastCompare(
          converted_arg0, this.compareOI, converted_arg1, this.compareOI, isConstantObjects, constantObjects, 0, 1) != 0;
      } else {
        // For every compare type except a.n, the raw values and their own inspectors go straight
        // to fastCompare with the constant flags and cache.
        notEqual = ObjectInspectorUtils.fastCompare(arg0, argumentOIs[0], arg1, argumentOIs[1],
          isConstantObjects, constantObjects, 0, 1) != 0;
      }
      // The same result writable is set and returned on each call, so a later call overwrites the
      // value a caller got earlier.
      result.set(notEqual);
      return this.result;
    } else {
      // Unlike batch mode, these branches need no per-value null checks, because null arguments
      // have already returned.
      if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.m) {
        notEqual = ObjectInspectorUtils.compare(arg0, argumentOIs[0], arg1, argumentOIs[1]) != 0;
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.d) {
        int int0 = ioi0.getInt(arg0);
        int int1 = ioi1.getInt(arg1);
        notEqual = int0 != int1;
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.e) {
        long long0 = loi0.getLong(arg0);
        long long1 = loi1.getLong(arg1);
        notEqual = long0 != long1;
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.f) {
        byte byte0 = byoi0.getByte(arg0);
        byte byte1 = byoi1.getByte(arg1);
        notEqual = byte0 != byte1;
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.h) {
        float float0 = foi0.getFloat(arg0);
        float float1 = foi1.getFloat(arg1);
        // As in batch mode, NaN against NaN reports true here.
        notEqual = float0 != float1;
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.i) {
        double double0 = doi0.getDouble(arg0);
        double double1 = doi1.getDouble(arg1);
        notEqual = double0 != double1;
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.g) {
        boolean bool0 = boi0.getBoolean(arg0);
        boolean bool1 = boi1.getBoolean(arg1);
        notEqual = bool0 != bool1;
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.b) {
        String str0 = soi0.getPrimitiveJavaObject(arg0);
        String str1 = soi1.getPrimitiveJavaObject(arg1);
        // An exact, case-sensitive String comparison: "a" against "a " gives true because of the
        // trailing space.
        notEqual = !str0.equals(str1);
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.j) {
        DateWritable dw0 = dtoi0.getPrimitiveWritableObject(arg0);
        DateWritable dw1 = dtoi1.getPrimitiveWritableObject(arg1);
        notEqual = !dw0.equals(dw1);
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.k) {
        HiveTimeWritable t0 = tmoi0.getPrimitiveWritableObject(arg0);
        HiveTimeWritable t1 = tmoi1.getPrimitiveWritableObject(arg1);
        notEqual = !t0.equals(t1);
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.c) {
        Text text0 = soi0.getPrimitiveWritableObject(arg0);
        Text text1 = soi1.getPrimitiveWritableObject(arg1);
        notEqual = !text0.equals(text1);
      } else if (this.compareType$65ac9d1 == GenericUDFBaseCompare.a.l) {
        HiveDecimalWritable decimal0 = dcoi0.getPrimitiveWritableObject(arg0);
        HiveDecimalWritable decimal1 = dcoi1.getPrimitiveWritableObject(arg1);
        notEqual = !decimal0.equals(decimal1);
      } else {
        // The converters run only in this fallback; a null from either one makes the whole call
        // return null instead of a boolean.
        Object converted_arg0 = converter0.convert(arg0);
        if (converted_arg0 == null) {
          return null;
        }
        Object converted_arg1 = converter1.convert(arg1);
        if (converted_arg1 == null) {
          return null;
        }
        int compareResult = ObjectInspectorUtils.compare(converted_arg0, this.compareOI, converted_arg1, this.compareOI);
        notEqual = compareResult != 0;
      }
      result.set(notEqual);
      return this.result;
    }
  }
}
