/*
 * Implements a decode function: the first argument is compared with each odd-position argument in
 * turn, and the argument right after the first match is returned. If nothing matches, the last
 * argument is returned when the argument count is even, and null otherwise. `initialize` checks
 * that every comparison value's type can be unified with the first argument, and that every result
 * and the default share one type. `evaluate` compares values by their string forms, with NULL
 * matching NULL or an empty string. The resolvers and the inspector array built in `initialize`
 * are what `evaluate` relies on.
 */
package org.apache.hadoop.hive.ql.udf.generic.c;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDFUtils;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

/**
 * GenericUDF Class for SQL construct
 * "CASE WHEN a = b THEN c [WHEN a = d THEN e]* [ELSE f] END".
 * 
 * NOTES: 1 NULL == NULL, 2 NULL = '' if data type is string.
 */
@Description(name = "oracle_decode", value = "_FUNC_(value1, value2, value3, .... defaultValue) " + "- Returns value3 if value1=value2 otherwise defaultValue"
        + "NOTE: NULL == NULL and NULL == '' if string.", extended = "Example:\n"
        + " > SELECT _FUNC_(dep, 0, \"ACCOUNT\", 1, \"HR\", \"NO-DEP\") FROM src LIMIT 1;\n"
        + " 'ACCOUNT' if dep=0")
public class u extends GenericUDF {

    /**
     * Holds the very array passed to `initialize`, not a copy. Void comparison slots are
     * overwritten here with the first argument's inspector, so `evaluate` can cast every slot to
     * `PrimitiveObjectInspector`.
     */
    private ObjectInspector[] argumentOIs;
    /**
     * Unified type of all THEN results and the default. `evaluate` converts whichever value it
     * picks through this resolver, so every row comes out as the inspector `initialize` returned.
     */
    private GenericUDFUtils.ReturnObjectInspectorResolver returnOIResolver;
    /**
     * Used only in `initialize`, to reject a comparison value whose type can't be unified with the
     * first argument. `evaluate` compares string forms instead.
     */
    private GenericUDFUtils.ReturnObjectInspectorResolver compareOIResolver;
    private boolean firstArgIsString = false;

    @Override
    public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {

        // three or more arguments required
        if (arguments.length < 3) {
            // One value plus at least one comparison/result pair is the minimum.
            throw new UDFArgumentLengthException(ErrorMsg.ERROR_10609);
        }

        // save argument object inspectors
        argumentOIs = arguments;

        // first argument (T value) and comparison (WHEN) arguments should have
        // the same type
        compareOIResolver = new GenericUDFUtils.ReturnObjectInspectorResolver(true);

        // results (THEN and ELSE) should have the same type
        returnOIResolver = new GenericUDFUtils.ReturnObjectInspectorResolver(true);

        // Check value argument type
        compareOIResolver.update(arguments[0]);
        // A void first argument has no type to compare against, so it is rejected. Type-name
        // checks here ignore case.
        if (arguments[0].getTypeName().equalsIgnoreCase("void")) {
            throw new UDFArgumentTypeException(0, ErrorMsg.ERROR_10610);
        }
        if (arguments[0].getTypeName().equalsIgnoreCase("string")) {
            firstArgIsString = true;
        }

        // Check argument types (0th value is already checked)
        for (int i = 1; i + 1 < arguments.length; i += 2) {
            // compare: [2:N:2]
            if (!compareOIResolver.update(arguments[i])) {
                // The reported position is 1-based, so the second argument is reported as 2.
                throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10593,
                                                   ErrorMsgUtil.toString(i + 1), ErrorMsgUtil.toString(compareOIResolver.get().getTypeName()),
                                                   ErrorMsgUtil.toString(arguments[i].getTypeName()));
            }
            if (arguments[i].getTypeName().equalsIgnoreCase("void")) {
                // A void comparison slot borrows the first argument's inspector only so the cast
                // in `evaluate` succeeds.
                argumentOIs[i] = argumentOIs[0];
            }

            // result: [3:N:2]
            if (!returnOIResolver.update(arguments[i + 1])) {
                throw new UDFArgumentTypeException(i + 1, ErrorMsg.ERROR_10594,
                                                   ErrorMsgUtil.toString(i + 1),
                                                   ErrorMsgUtil.toString(returnOIResolver.get().getTypeName()),
                                                   ErrorMsgUtil.toString(arguments[i + 1].getTypeName()));
            }
        }

        // Last value: [N]
        if (!returnOIResolver.update(arguments[arguments.length - 1])) {
            // With an even count this is the default. With an odd count it is the result of the
            // last pair, checked a second time against the same resolver.
            throw new UDFArgumentTypeException(arguments.length - 1, ErrorMsg.ERROR_10595,
                                               ErrorMsgUtil.toString(returnOIResolver.get().getTypeName()),
                                               ErrorMsgUtil.toString(arguments[arguments.length - 1].getTypeName()));
        }

        return returnOIResolver.get();
    }

    @Override
    public Object evaluate(DeferredObject[] arguments) throws HiveException {
        Object firstValue = ((PrimitiveObjectInspector) argumentOIs[0]).getPrimitiveJavaObject(arguments[0].get());
        

        if (firstArgIsString && firstValue== ""){
            firstValue = null;
        }    

        
        Object ret = null;
        initConstant(arguments);

        // Go over the comparison/result pairs
        for (int i = 1; i + 1 < arguments.length; i += 2) {

            // Constant slots are computed on first use and cached in `constantObjects`. A constant
            // that yields null is recomputed on every row, since null marks the slot as not yet
            // cached.
            Object conditionValue;
            if (!isConstantObjects[i]) {
                conditionValue = ((PrimitiveObjectInspector) argumentOIs[i]).getPrimitiveJavaObject(arguments[i].get());
            } else {
                if (constantObjects[i] == null) {
                    constantObjects[i] = ((PrimitiveObjectInspector) argumentOIs[i]).getPrimitiveJavaObject(arguments[i].get());
                }
                conditionValue = constantObjects[i];
            }
            
            
            // The NULL rules: a match when both sides are null, or when one is null and the other
            // is "". Any other null ends in no match, and `conditionValueNulls` keeps `toString`
            // from being called on null.
            boolean oracleNullEq = false;
            boolean conditionValueNulls = false;
            
            if (conditionValue == null || firstValue == null){
                if (conditionValue == null && firstValue == null){
                    oracleNullEq=true;
                }
                if (conditionValue instanceof String && conditionValue.equals("") && firstValue == null)
                {
                  oracleNullEq=true;    
                }
                if (firstValue instanceof String && firstValue.equals("") && conditionValue == null)
                {
                  oracleNullEq=true;    
                }
                conditionValueNulls = true;
            }

            // Non-null values match when their string forms are equal, so an int 10 and a bigint
            // 10 match as "10". The first matching pair wins, and later comparison values are not
            // evaluated.
            if (oracleNullEq || (!conditionValueNulls && conditionValue.toString().equals(firstValue.toString()))) {

                if (!isConstantObjects[i + 1]) {
                    // The chosen result is converted to the unified return type. Constant results
                    // are cached the same way as constant comparison values.
                    ret = returnOIResolver.convertIfNecessary(arguments[i + 1].get(), argumentOIs[i + 1]);
                } else {
                    if (constantObjects[i + 1] == null) {
                        constantObjects[i + 1] = returnOIResolver.convertIfNecessary(arguments[i + 1].get(), argumentOIs[i + 1]);
                    }
                    ret = constantObjects[i + 1];
                }
                return ret;
            }
        }

        // Evaluate 'else'
        if (arguments.length % 2 == 0) {
            // For example, (dep, 0, 'ACCOUNT', 1, 'HR', 'NO-DEP') has six arguments. The pairs sit
            // at 1–2 and 3–4, the loop stops at i=5 because 6 < 6 fails, and index 5 gives
            // 'NO-DEP'. An odd count with no match returns null.
            int index = arguments.length - 1;
            if (!isConstantObjects[index]) {
                ret = returnOIResolver.convertIfNecessary(arguments[index].get(), argumentOIs[index]);
            } else {
                if (constantObjects[index] == null) {
                    constantObjects[index] = returnOIResolver.convertIfNecessary(arguments[index].get(), argumentOIs[index]);
                }
                ret = constantObjects[index];
            }
        }
        return ret;
    }

    @Override
    public String getDisplayString(String[] children) {
        StringBuilder sb = new StringBuilder();
        // Children are joined with ", " inside "decode (" and ")". At least one child is expected,
        // because the last one is appended outside the loop.
        sb.append("decode (");
        for (int i = 0; i < children.length - 1; i++) {
            sb.append(children[i]).append(", ");
        }
        sb.append(children[children.length - 1]).append(")");
        return sb.toString();
    }

}
