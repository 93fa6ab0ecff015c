/*
 * Implements an instr function that returns the 1-based position of the nth occurrence of a
 * substring. Positions are measured in the Java characters of the first string. `initialize`
 * accepts two to four primitive arguments (two string-group, then up to two int), and builds
 * converters to Text and IntWritable. `evaluate` resolves the start position (negative means
 * search backwards from the end), then calls the string finders repeatedly, moving the start after
 * each hit. It returns 0 when no occurrence is found.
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
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.impl.ObjectInspectorMethodContainer;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

@Description(name = "oracle_instr", value = "_FUNC_(string, substring, [start_position, [nth_appearance]]) "
        + "- Returns the index of the first occurance of substr in str", extended = "Example:\n "
        + " > SELECT _FUNC_('Facebook', 'boo') FROM src LIMIT 1;\n" + "  5\n")
public class v extends GenericUDF {

    /**
     * One converter per argument, built in `initialize`. The first two produce writable Text and
     * the rest IntWritable, so `evaluate` reads every string-group or int input the same way.
     */
    private ObjectInspectorConverters.Converter[] converters;
    /**
     * Reused for every row, so the returned object is overwritten by the next `evaluate` call and
     * must be read or copied before then.
     */
    private IntWritable intResult = new IntWritable(0);
    
    @Override
    public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {

        // have 2 to 4 arguments
        if (arguments.length < 2 || arguments.length > 4) {
            throw new UDFArgumentLengthException(ErrorMsg.ERROR_10597);
        }

        for (int i = 0; i < arguments.length; i++) {
            if (!(arguments[i] instanceof PrimitiveObjectInspector)) {
                // The ordinal is 1-based, so index 0 is reported as the first argument.
                throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10598,
                                                   ErrorMsgUtil.toString(GenericUDFUtils.getOrdinal(i + 1)),
                                                   ErrorMsgUtil.toString(arguments[i].getTypeName().toLowerCase()));
            }
            
            // first and second arguments must be string
            if (i < 2
                    && PrimitiveObjectInspectorUtils.getPrimitiveGrouping(((ObjectInspectorMethodContainer) arguments[i]).getPrimitiveCategory()) != PrimitiveObjectInspectorUtils.PrimitiveGrouping.STRING_GROUP) {
                throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10598,
                                                   ErrorMsgUtil.toString(GenericUDFUtils.getOrdinal(i + 1)),
                                                   ErrorMsgUtil.toString(arguments[i].getTypeName().toLowerCase()));

                // third and fourth arguments must be int
            } else if (i >= 2 && !arguments[i].getTypeName().equals("int")) {
                // Only the exact type name "int" passes this check.
                throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10599,
                                                   ErrorMsgUtil.toString(GenericUDFUtils.getOrdinal(i + 1)),
                                                   ErrorMsgUtil.toString(arguments[i].getTypeName().toLowerCase()));
            }
        }

        // create the converters
        converters = new ObjectInspectorConverters.Converter[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            if (i < 2) {
                converters[i] = ObjectInspectorConverters.getConverter(arguments[i],
                                                                       PrimitiveObjectInspectorFactory.writableStringObjectInspector);
            } else {
                converters[i] = ObjectInspectorConverters.getConverter(arguments[i],
                                                                       PrimitiveObjectInspectorFactory.writableIntObjectInspector);
            }
        }

        return  PrimitiveObjectInspectorFactory.writableIntObjectInspector;
    }
    
    @Override
    public Object evaluate(DeferredObject[] arguments) throws HiveException {
        // Any null argument gives null.
        if (arguments[0].get() == null || arguments[1].get() == null
                || (arguments.length >= 3 && arguments[2].get() == null)
                || (arguments.length == 4 && arguments[3].get() == null)) {
            return null;
        }

        boolean negativePos = false;
        Text text = (Text) converters[0].convert(arguments[0].get());
        Text text2 = (Text) converters[1].convert(arguments[1].get());
        // The start position and the occurrence number both default to 1.
        int pos = arguments.length >= 3 ? ((IntWritable) converters[2].convert((arguments[2].get()))).get() : 1;
        int found = arguments.length == 4 ? ((IntWritable) converters[3].convert(arguments[3].get())).get() : 1;

        // The length and positions below count Java chars of this String, not bytes of the Text.
        String str = text.toString();
        // check negative argument value
        if (pos < 0) {
            // A negative start counts back from the end: with length 8, -1 becomes 7 and the
            // search runs backwards.
            pos = str.length() + pos;
            negativePos = true;
        }

        // A start of 0, one past the end, or a negative start whose size reaches the length
        // (length 8, start -8 gives 0) returns 0 without searching.
        if (pos <= 0 || pos > str.length()) {
            intResult.set(0);
            return (intResult);
        }

        // 1-indexed position where the next search starts
        int posCopy= pos;
        int occ = 0;
        // The search repeats `found` times. A `found` of 0 or less skips the loop and returns 0.
        for (int n = 0; n < found; n++) {
            // The forward search passes the 0-based start `posCopy`-1. Adding 1 to the finder's
            // result gives a 1-based position, and a finder result of -1 becomes 0.
            occ = negativePos ? (GenericUDFUtils.findTextReverse(str, text2.toString(), posCopy)) + 1 : (GenericUDFUtils.findText(str, text2.toString(), posCopy-1))+1;
            
            if (occ == 0) {
                intResult.set(0);
                return (intResult);
            }
            // set a new position for search
            posCopy = (negativePos ? (occ + text2.getLength()) - 3 : occ + 1);
        }

        // return pos as 1-indexed
        intResult.set(occ);
        return (intResult);

    }

    @Override
    public String getDisplayString(String[] children) {
        assert (children.length >= 2 && children.length <= 4);
        // Produces "instr(" followed by the children separated by ", ", then ")": children a and
        // b give "instr(a, b)". The assert runs only when assertions are enabled.
        StringBuffer sb = new StringBuffer();
        sb.append("instr(");
        for (int i = 0; i < children.length; i++) {
            sb.append(i > 0 ? ", " : "").append(children[i]);
        }
        sb.append(")");
        return sb.toString();
    }

}
