/*
 * Implements the two-operand || operator on top of ConcatUdf and adds a vector path in which each
 * argument supplies an array that is concatenated element by element. initialize requires exactly
 * two arguments and then defers to ConcatUdf. evaluate hands singleton inputs to ConcatUdf.evaluate; otherwise
 * it dispatches on the category in field resultCategory to a string, VARCHAR2, CHAR or BINARY loop. The three
 * text loops convert operands through converters[0] and converters[1] and share concatStrings, whose null
 * handling depends on getDialect(): ORACLE skips a null side, DB2 and TD give null, and any other
 * dialect throws.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.ConcatUdf;
import org.apache.hadoop.hive.serde2.io.HiveCharWritable;
import org.apache.hadoop.hive.serde2.io.HiveVarchar2Writable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.WritableHiveCharObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.WritableHiveVarchar2ObjectInspector;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.Text;

@Description(name = "||", value = "a _FUNC_ b - Logical concat")
public class LogicalConcat extends ConcatUdf {
    public LogicalConcat(){
    }

    @Override
    public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {

        // Exactly two operands are required; a three-argument call fails here before ConcatUdf sees it.
        if (arguments.length != 2) {
        	throw new UDFArgumentLengthException(ErrorMsg.ERROR_10650);
        }
        // Setting up the return inspector is left to ConcatUdf.
        return super.initialize(arguments);
    }

    @Override
    public boolean isVectorModeReady() {
        // Must stay consistent with the array branch in evaluate, which handles getArray() inputs.
        return true;
    }

    @Override
    public Object evaluate(GenericUDF.DeferredObject[] arguments) throws HiveException {

        // return object for singleton mode
        if (arguments[0].isSingletonMode()) {
            // Singleton values are handled entirely by ConcatUdf.evaluate, so the loops below run only on
            // arrays.
            return super.evaluate(arguments);
        }
        // from now on, we enter vector mode

        Object[] objLeft= arguments[0].getArray();
        // A null array on either side makes the whole result null, not an array of nulls.
        if ( objLeft==null ) { return null; }
        Object[] objRight = arguments[1].getArray();
        if ( objRight==null ) { return null; }

        // Each loop runs up to the left array's length and indexes the right array with it, so the
        // right array must be at least that long.
        if (resultCategory == PrimitiveObjectInspector.PrimitiveCategory.STRING) {
            Object []output = new Object[objLeft.length];
            for(int i=0;i<objLeft.length;i++){
                // A new Text is made per element so that each output slot keeps its own object.
                Text result = new Text();

                String concatStringLeft = null;
                Object objTemp = objLeft[i];
                if (objTemp!=null){
                    // Null elements skip conversion and stay null, leaving the decision to the
                    // dialect rule in concatStrings.
                    concatStringLeft = (String) converters[0].convert(objTemp);

                }
                String concatStringRight= null;
                objTemp = objRight[i];
                if (objTemp!=null){
                    concatStringRight = (String) converters[1].convert(objTemp);
                }
                StringBuilder concatString = concatStrings(concatStringLeft, concatStringRight);

                // A null builder means the dialect rule made this element null.
                if(concatString==null)
                   output[i] = null;
                else {
                    result.set(concatString.toString());
                    output[i] = result;
                }
            }
            return output;

        } else if (resultCategory == PrimitiveObjectInspector.PrimitiveCategory.VARCHAR2) {
            return concatVarchar(objLeft,objRight);
        } else if (resultCategory == PrimitiveObjectInspector.PrimitiveCategory.CHAR) {
            return concatChar(objLeft,objRight);
        } else if (resultCategory == PrimitiveObjectInspector.PrimitiveCategory.BINARY) {
            return concatBinary(objLeft,objRight);
        } else {
            // Any other category, for example INT, fails here at evaluation time.
            throw new RuntimeException(
                "Unexpected return type for concat: " + resultCategory);
        }
    }

    // concatenates two binary values; the result is null if either side is null
    private static Object[] concatBinary(Object []objLeftArray, Object []objRightArray) {
        // Dialect is not consulted here, so under ORACLE a single null side still gives null.
        Object []output = new Object[objLeftArray.length];

        for (int i=0;i<objLeftArray.length;i++){
            BytesWritable objLeftConcat = (BytesWritable) objLeftArray[i];
            BytesWritable objRightConcat = (BytesWritable) objRightArray[i];
            if (objLeftConcat == null || objRightConcat == null) {
                output[i] = null;
            }else {
                // getBytes() can return a buffer longer than the valid data, so the copies use
                // getLength(); a left length of 3 and a right length of 2 build 5 bytes, with the
                // right side starting at offset 3.
                byte[] left = objLeftConcat.getBytes();
                byte[] right = objRightConcat.getBytes();

                byte[] combined = new byte[objLeftConcat.getLength() + objRightConcat.getLength()];

                int offset = 0;
                System.arraycopy(left, 0, combined, offset, objLeftConcat.getLength());
                offset += objLeftConcat.getLength();
                System.arraycopy(right, 0, combined, offset, objRightConcat.getLength());

                output[i] = new BytesWritable(combined);
            }
        }

        return output;
    }

    /**
     * Follows the string branch per element, but each non-null result is a HiveCharWritable set
     * with the max length from inspector resultInspector and given the current dialect.
     */
    private Object[] concatChar(Object []objLeftArray, Object []objRightArray) {
        Object []output = new Object[objLeftArray.length];

        for (int i=0;i<objLeftArray.length;i++){
            HiveCharWritable result = new HiveCharWritable();

            String concatString = null;
            Object objTemp = objLeftArray[i];
            if (objTemp!=null){
                concatString = (String) converters[0].convert(objTemp);

            }
            String objRight= null;
            objTemp = objRightArray[i];
            if (objTemp!=null){
                objRight = (String) converters[1].convert(objTemp);
            }
            StringBuilder concatString2 = concatStrings(concatString, objRight);

            if(concatString2==null)
                output[i] = null;
            else {
                // resultInspector must be a WritableHiveCharObjectInspector, or this cast throws
                // ClassCastException.
                result.set(concatString2.toString(),((WritableHiveCharObjectInspector)resultInspector).getMaxLength());
                result.setDialect(this.getDialect());
                output[i] = result;
            }
        }
        return output;
    }

    /**
     * Mirrors concatChar, using HiveVarchar2Writable and the max length from the VARCHAR2
     * inspector.
     */
    private Object[] concatVarchar(Object []objLeftArray, Object []objRightArray) {
        Object []output = new Object[objLeftArray.length];

        for (int i=0;i<objLeftArray.length;i++){
            HiveVarchar2Writable result = new HiveVarchar2Writable();

            String concatString = null;
            Object objTemp = objLeftArray[i];
            if (objTemp!=null){
                concatString= (String) converters[0].convert(objTemp);
            }
            String objRight= null;
            objTemp = objRightArray[i];
            if (objTemp!=null){
                objRight= (String) converters[1].convert(objTemp);
            }
            StringBuilder concatString2 = concatStrings(concatString, objRight);

            if(concatString2==null)
                output[i] = null;
            else {
                // resultInspector must be a WritableHiveVarchar2ObjectInspector, or this cast throws
                // ClassCastException.
                result.set(concatString2.toString(),((WritableHiveVarchar2ObjectInspector)resultInspector).getMaxLength());
                result.setDialect(this.getDialect());
                output[i] = result;
            }
        }
        return output;
    }

    /**
     * Returns null to mean SQL null and otherwise a builder. For example, ORACLE with 'ab' and
     * null gives 'ab', TD with the same inputs gives null, and ORACLE with both sides null gives
     * null.
     */
    private StringBuilder concatStrings(String objLeft, String objRight) {
        StringBuilder s = new StringBuilder();
        // The dialect is read on every call, so each element goes through this switch.
        switch(this.getDialect()){
            case ORACLE:{
                if(objLeft==null && objRight==null)
                    return null;
                else if(objLeft==null){
                    s.append(objRight);
                    return s;
                }else if(objRight==null){
                    s.append(objLeft);
                    return s;
                }else{
                    s.append(objLeft).append(objRight);
                    return s;
                }
            }
            // DB2 and TD share the strict rule: any null operand makes the result null.
            case DB2:
            case TD:{
                if(objLeft!=null && objRight!=null){
                    s.append(objLeft).append(objRight);
                    return s;
                }else{
                    return null;
                }
            }
            // A dialect without a case here fails for each element at evaluation time, not in
            // initialize.
            default: throw new IllegalArgumentException("Unsupported dialect: " + this.getDialect());
        }
    }

    @Override
    public String getDisplayString(String[] children) {
        // The assert fires only when assertions are enabled; for children a and b the display text
        // is "a || b".
        assert(children.length == 2);
        return children[0] + " || " + children[1];
    }
}
