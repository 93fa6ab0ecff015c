/*
 * Implements an instr function that returns the 1-based position of the nth occurrence of a
 * substring, measured over the UTF-8 bytes of Text values. `initialize` requires two string-group
 * arguments and up to two int arguments, and prepares converters to Text and IntWritable.
 * `evaluate` resolves the start position, then repeatedly calls the Text-based finders, advancing
 * the start after each hit. It returns 0 when no occurrence is found.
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

/**
 * Returns the index of the first occurance of substring in string.
 */
@Description(name = "oracle_instr", value = "_FUNC_(string, substring, [start_position, [nth_appearance]]) "
        + "- Returns the index of the first occurance of substr in str", extended = "Example:\n "
        + " > SELECT _FUNC_('Facebook', 'boo') FROM src LIMIT 1;\n" + "  5\n")
public class w extends GenericUDF {

    /**
     * Built in `initialize`, one per argument: Text for the first two, IntWritable for the start
     * and occurrence.
     */
    private ObjectInspectorConverters.Converter[] converters;
    /**
     * Shared result object. Every call returns this same instance, so a caller must use or copy
     * the value before the next row.
     */
    private IntWritable intResult = new IntWritable(0);
    
    @Override
    public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {

        // have 2 to 4 arguments
        if (arguments.length < 2 || arguments.length > 4) {
            // Only two, three or four arguments are allowed.
            throw new UDFArgumentLengthException(ErrorMsg.ERROR_10597);
        }

        for (int i = 0; i < arguments.length; i++) {
            if (!(arguments[i] instanceof PrimitiveObjectInspector)) {
                // The ordinal is 1-based, so index 1 is reported as the second argument.
                throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10598,
                                                   ErrorMsgUtil.toString(GenericUDFUtils.getOrdinal(i + 1)),
                                                   ErrorMsgUtil.toString(arguments[i].getTypeName().toLowerCase()));
            }
            
            // first and second argument must be string
            if (i < 2
                    && PrimitiveObjectInspectorUtils.getPrimitiveGrouping(((ObjectInspectorMethodContainer) arguments[i]).getPrimitiveCategory()) != PrimitiveObjectInspectorUtils.PrimitiveGrouping.STRING_GROUP) {
                throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10598,
                                                   ErrorMsgUtil.toString(GenericUDFUtils.getOrdinal(i + 1)),
                                                   ErrorMsgUtil.toString(arguments[i].getTypeName().toLowerCase()));

                // third and fourth arguments must be int
            } else if (i >= 2 && !arguments[i].getTypeName().equals("int")) {
                // Only an argument whose type name is exactly "int" passes this check.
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
        // A null string, substring, start or occurrence makes the whole result null.
        if (arguments[0].get() == null || arguments[1].get() == null
                || (arguments.length >= 3 && arguments[2].get() == null)
                || (arguments.length == 4 && arguments[3].get() == null)) {
            return null;
        }

        boolean negativePos = false;
        Text text = (Text) converters[0].convert(arguments[0].get());
        Text text2 = (Text) converters[1].convert(arguments[1].get());
        // Omitted start and occurrence arguments both default to 1.
        int pos = arguments.length >= 3 ? ((IntWritable) converters[2].convert((arguments[2].get()))).get() : 1;
        int found = arguments.length == 4 ? ((IntWritable) converters[3].convert(arguments[3].get())).get() : 1;

        // check negative argument value
        if (pos < 0) {
            // `Text.getLength()` counts UTF-8 bytes, so a negative start counts bytes back from
            // the end: 6 bytes with start -2 gives 4, searched backwards.
            pos = text.getLength() + pos;
            negativePos = true;
        }

        // A start of 0 or beyond the byte length returns 0. So does a negative start as large as
        // the length, e.g. -6 on 6 bytes.
        if (pos <= 0 || pos > text.getLength()) {
            intResult.set(0);
            return (intResult);
        }

        // 1-indexed position where the next search starts
        int posCopy= pos;
        int occ = 0;
        // A `found` value of 0 or below never enters the loop, so 0 is returned.
        for (int n = 0; n < found; n++) {
            // The finders work on the Text objects directly. The forward one gets the 0-based
            // start `posCopy`-1, and adding 1 makes the result 1-based, so a miss of -1 becomes 0.
            occ = negativePos ?  GenericUDFUtils.findTextReverseb(text, text2, posCopy)+1 :
                                GenericUDFUtils.findTextb(text, text2, posCopy-1) +1;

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
        // Builds "instr(" plus the children joined with ", " and a closing ")", e.g.
        // "instr(x, y)" for children x and y. The assert only fires when assertions are enabled.
        StringBuffer sb = new StringBuffer();
        sb.append("instr(");
        for (int i = 0; i < children.length; i++) {
            sb.append(i > 0 ? ", " : "").append(children[i]);
        }
        sb.append(")");
        return sb.toString();
    }

    
}
