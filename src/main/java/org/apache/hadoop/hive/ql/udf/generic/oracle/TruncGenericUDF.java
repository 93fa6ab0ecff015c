/*
 * Implements an Oracle-style trunc with two modes, chosen once in initialize. One mode truncates a
 * date, timestamp or date string to a unit named by a format string; the other truncates a number
 * to a given count of decimal digits. initialize checks the argument count and types, records the
 * input category, builds the converters each mode needs and picks the result inspector. evaluate
 * then dispatches on isNumeric and isEnableUDFV2(). The date paths turn the input into a Date, run
 * truncateCalendar on the shared calendar, and return formatted text or a DateWritable. The
 * numeric path scales by a power of ten, cuts toward zero and scales back. Results, formats and
 * fmt live in instance fields reused across rows.
 */
package org.apache.hadoop.hive.ql.udf.generic.oracle;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.hadoop.hive.common.type.HiveDate;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.io.DateWritable;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.hive.serde2.io.TimestampWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ConstantObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector.Category;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorConverter;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hive.common.util.DateParser;
import org.apache.hive.common.util.DateUtils;

@Description(name = "trunc",
        value = "_FUNC_(date, format) - Returns a date in string truncated to a specific unit of measure.\n"
                + "_FUNC_(number,num_digits) - Returns a number truncated to a specific format.",
        extended = "Example:\n"
                + " > SELECT _FUNC_('2011-08-02 01:01:01') FROM src ;\n"
                + " returns '2011-08-02' \n"
                + " > SELECT _FUNC_(128) FROM src;\n"
                + " returns 128 \n")
public class TruncGenericUDF extends GenericUDF {

    /**
     * Output buffer for the text date path; each row overwrites it, so a returned Text holds its
     * value only until the next call.
     */
    private final Text resultText = new Text();
    /**
     * Working calendar shared by truncateCalendar and both date paths; each row replaces its time
     * before fields are cleared.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Parser for string input; evaluateDate and evaluateHiveDate replace it per row with a
     * formatter chosen from the string or with dateOnlyFormat.
     */
    private transient SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Renders the text result; truncateCalendar and evaluateDate reassign it, and the last
     * assignment carries over to later rows.
     */
    private transient SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final transient SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final transient SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Timestamp converter, built only when the first argument is TIMESTAMP.
     */
    private transient PrimitiveObjectInspectorConverter.TimestampConverter timestampConv;

    /**
     * String converter for the first argument, built only for string kinds and VOID; dateConv and
     * formatConv below likewise stay null unless initialize builds them.
     */
    private transient ObjectInspectorConverters.Converter stringConv;
    /**
     * Built only when the format argument is not a constant, so the format is read again on every
     * row.
     */
    private transient ObjectInspectorConverters.Converter formatConv;
    private transient ObjectInspectorConverters.Converter dateConv;
    /**
     * Category of the first argument; VOID and every string kind are folded into STRING, so
     * evaluation switches only on STRING, TIMESTAMP and DATE.
     */
    private transient PrimitiveObjectInspector.PrimitiveCategory inputCategory;
    private transient PrimitiveObjectInspector.PrimitiveCategory formatCategory;

    /**
     * Picks the numeric path in evaluate; settled once by initialize.
     */
    private boolean isNumeric = false;

    /**
     * Raw argument inspectors, used by truncateNumber to copy each value to a standard Java
     * object.
     */
    private ObjectInspector[] argumentOIs;
    private ObjectInspector[] objectInspectors;
    /**
     * One converter per argument, from the standard Java inspector to resultOI; truncateNumber
     * reads both the number and the digit count through them.
     */
    private ObjectInspectorConverters.Converter[] converters;

    private ObjectInspector resultOI;

    /**
     * Replaced by a new writable on each successful truncateNumber call; evaluate returns
     * resultLong or resultDouble according to resultOI.
     */
    private DoubleWritable resultDouble = null;
    private LongWritable resultLong = null;
    /**
     * True for float, double and decimal input; tells truncateNumber whether converted values are
     * DoubleWritable or LongWritable.
     */
    private boolean isDoubleInput;

    /**
     * Format name, upper-cased in place by truncateCalendar; set once from a constant format or
     * per row via formatConv, and null means no truncation.
     */
    private transient String fmt;
    /**
     * Parser, date holder and output writable reused on every row by evaluateHiveDate.
     */
    private final transient DateParser dateParser = new DateParser();
    private final transient HiveDate hiveDate = new HiveDate(0L);
    private final DateWritable dateWritable = new DateWritable();

    /**
     * Accepts one or two primitive arguments and returns DATE or string for date-like input,
     * bigint for integer input and double for float, double or decimal input.
     */
    @Override
    public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {
        this.objectInspectors = new ObjectInspector[arguments.length];
        this.converters = new ObjectInspectorConverters.Converter[arguments.length];
        //接受一到两个参数，第一个是时间类型或者数字，第二个是格式，作为字符串
        if (arguments.length <= 0) {
            throw new UDFArgumentLengthException(ErrorMsg.ERROR_10611);
        }

        if (arguments.length > 2) {
            throw new UDFArgumentLengthException(ErrorMsg.ERROR_10612);
        }
        for (int i = 0; i < arguments.length; i++) {
            Category category = arguments[i].getCategory();
            if (category != Category.PRIMITIVE) {
                throw new UDFArgumentTypeException(i, ErrorMsg.ERROR_10518,
                        ErrorMsgUtil.toString(arguments[i].getTypeName()));
            }
        }
        // With one argument the type alone picks the mode, e.g. trunc(128) is numeric and
        // trunc('2011-08-02') is not.
        if (arguments.length == 1) {
            isNumeric = isNumericType(arguments[0]);
        }

        inputCategory = ((PrimitiveObjectInspector) arguments[0]).getPrimitiveCategory();
        switch (inputCategory) {
            case STRING:
            case VARCHAR:
            case CHAR:
            case VARCHAR2:
            case VOID:
                // 当第一个参数传NULL的时候，指定为字符串类型
                inputCategory = PrimitiveObjectInspector.PrimitiveCategory.STRING;
                // Any string kind, or a null literal, is converted to a writable string before
                // parsing.
                stringConv = ObjectInspectorConverters
                        .getConverter(arguments[0], PrimitiveObjectInspectorFactory.writableStringObjectInspector);
                break;
            case TIMESTAMP:
                timestampConv = new PrimitiveObjectInspectorConverter.TimestampConverter(
                        (PrimitiveObjectInspector) arguments[0],
                        PrimitiveObjectInspectorFactory.writableTimestampObjectInspector);
                break;
            case DATE:
                dateConv = ObjectInspectorConverters.getConverter(arguments[0],
                        PrimitiveObjectInspectorFactory.writableDateObjectInspector);
                break;
            default:
                break;
        }
        if (arguments.length == 2) {
            formatCategory = ((PrimitiveObjectInspector) arguments[1]).getPrimitiveCategory();
        } else {
            // With one argument, string, date and timestamp input keep the date path and are
            // truncated to the day.
            if (PrimitiveObjectInspectorUtils.getPrimitiveGrouping(inputCategory)
                    == PrimitiveObjectInspectorUtils.PrimitiveGrouping.STRING_GROUP
                    || inputCategory == PrimitiveObjectInspector.PrimitiveCategory.DATE
                    || inputCategory == PrimitiveObjectInspector.PrimitiveCategory.TIMESTAMP) {
                isNumeric = false;
                fmt = "DD";
            }
        }

        if (arguments.length == 2) {
            // Date-like input needs a string-group format; a constant format is read once into
            // fmt, otherwise formatConv reads it on each row.
            if (PrimitiveObjectInspectorUtils.getPrimitiveGrouping(inputCategory)
                    == PrimitiveObjectInspectorUtils.PrimitiveGrouping.STRING_GROUP
                    || inputCategory == PrimitiveObjectInspector.PrimitiveCategory.DATE
                    || inputCategory == PrimitiveObjectInspector.PrimitiveCategory.TIMESTAMP) {
                if (PrimitiveObjectInspectorUtils.getPrimitiveGrouping(formatCategory)
                        != PrimitiveObjectInspectorUtils.PrimitiveGrouping.STRING_GROUP) {
                    throw new UDFArgumentTypeException(1, ErrorMsg.ERROR_10613,
                            ErrorMsgUtil.toString(arguments[1].getTypeName()));
                } else {
                    if (arguments[1] instanceof ConstantObjectInspector) {
                        Object format = ((ConstantObjectInspector) arguments[1]).getWritableConstantValue();
                        // A null constant leaves fmt null.
                        fmt = format != null ? format.toString() : null;
                    } else {
                        formatConv = ObjectInspectorConverters.getConverter(arguments[1],
                                PrimitiveObjectInspectorFactory.writableStringObjectInspector);
                    }
                }
            } else {
                // Any other input must pair two numeric types, e.g. trunc(123.456, 1); trunc(true,
                // 1) is rejected at argument 0.
                if (!isNumericType(arguments[0])) {
                    throw new UDFArgumentTypeException(0, ErrorMsg.ERROR_10614,
                            ErrorMsgUtil.toString(arguments[0].getTypeName()));
                }
                if (!isNumericType(arguments[1])) {
                    throw new UDFArgumentTypeException(1, ErrorMsg.ERROR_10614,
                            ErrorMsgUtil.toString(arguments[1].getTypeName()));
                }
                isNumeric = true;
            }
        }

        ObjectInspector oi0 = arguments[0];
        // Date-like input yields DATE when isEnableUDFV2() holds and string otherwise; numeric
        // input matches type names, so decimal(10,2) falls into the double case.
        if (PrimitiveObjectInspectorUtils.getPrimitiveGrouping(inputCategory)
                == PrimitiveObjectInspectorUtils.PrimitiveGrouping.STRING_GROUP
                || inputCategory == PrimitiveObjectInspector.PrimitiveCategory.DATE
                || inputCategory == PrimitiveObjectInspector.PrimitiveCategory.TIMESTAMP) {
            // trunc(date/string, fmt);
            resultOI = isEnableUDFV2() ? PrimitiveObjectInspectorFactory.writableDateObjectInspector
                    : PrimitiveObjectInspectorFactory.writableStringObjectInspector;
        } else {
            String typeName = oi0.getTypeName();
            if (typeName.equals("tinyint") || typeName.equals("smallint") || typeName.equals("int")
                    || typeName.equals("bigint")) {
                resultOI = PrimitiveObjectInspectorFactory.writableLongObjectInspector;
                isDoubleInput = false;
            } else if (typeName.equals("float") || typeName.equals("double") || typeName.contains("decimal")) {
                resultOI = PrimitiveObjectInspectorFactory.writableDoubleObjectInspector;
                isDoubleInput = true;
            } else {
                throw new UDFArgumentTypeException(0, ErrorMsg.ERROR_10451,
                        ErrorMsgUtil.toString(oi0.getTypeName()));
            }
        }

        argumentOIs = arguments;
        // For numeric input these converters turn the digit count into the same long or double
        // type as the number.
        for (int i = 0; i < arguments.length; i++) {
            ObjectInspector standardOI =
                    ObjectInspectorUtils.getStandardObjectInspector(arguments[i], ObjectInspectorUtils.ObjectInspectorCopyOption.JAVA);
            objectInspectors[i] = standardOI;
            converters[i] = ObjectInspectorConverters.getConverter(standardOI, resultOI);
        }
        return resultOI;
    }

    /**
     * Returns null when truncateNumber reports a null or unreadable argument.
     */
    @Override
    public Object evaluate(DeferredObject[] arguments) throws HiveException {
        if (!isNumeric) {
            if (isEnableUDFV2()) {
                return evaluateHiveDate(arguments);
            } else {
                return evaluateDate(arguments);
            }
        } else {
            if (!truncateNumber(arguments)) {
                return null;
            }
            if (resultOI.getTypeName().equals("bigint")) {
                return resultLong;
            } else if (resultOI.getTypeName().equals("double")) {
                return resultDouble;
            }
        }
        return null;
    }

    /**
     * Stores the truncated value in resultLong or resultDouble and returns true; returns false for
     * a null deferred object or value, or on NumberFormatException. Example trunc(123.456, 1):
     * 10^1 = 10, 123.456*10 = 1234.56, floored to 1234, divided by 10 gives 123.4.
     */
    private boolean truncateNumber(DeferredObject[] arguments) throws HiveException {
        double inputVar;
        long inputLong = 0;
        // The digit count defaults to 0, so trunc(128) scales by 10^0 = 1 and returns 128.
        double numDigits = 0;
        double truncatedVal;
        double factor;
        try {
            if (argumentOIs[0] != null) {
                if (arguments[0] != null) {
                    Object obj = arguments[0].get();
                    // The copy is needed because converters[0] was built from the standard Java
                    // inspector; a null copy means SQL null.
                    if ((obj = ObjectInspectorUtils.copyToStandardObject(obj, this.argumentOIs[0], ObjectInspectorUtils.ObjectInspectorCopyOption.JAVA)) == null) {
                        return false;
                    }
                    if (isDoubleInput) {
                        inputVar =
                                ((DoubleWritable) converters[0].convert(obj)).get();
                    } else {
                        inputVar = inputLong =
                                ((LongWritable) converters[0].convert(obj)).get();
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return false;
        }

        // The digit count is read only when a second argument exists.
        if (arguments.length > 1 && argumentOIs.length > 1) {
            try {
                if (argumentOIs[1] != null) {
                    if (arguments[1] != null) {
                        Object obj = arguments[1].get();
                        if ((obj = ObjectInspectorUtils.copyToStandardObject(obj, this.argumentOIs[1], ObjectInspectorUtils.ObjectInspectorCopyOption.JAVA)) == null) {
                            return false;
                        }
                        if (isDoubleInput) {
                            numDigits =
                                    ((DoubleWritable) converters[1].convert(obj)).get();
                        } else {
                            numDigits =
                                    ((LongWritable) converters[1].convert(obj)).get();
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                return false;
            }
        }
        // A fractional digit count is cut toward zero first, e.g. 1.7 becomes 1 and -1.7 becomes
        // -1.
        numDigits = truncateTowardZero(numDigits);
        factor = Math.pow(10.0, numDigits);

        inputVar = inputVar * factor;

        // Floor for non-negative and ceil for negative both move toward zero: -123.456 with 1
        // digit gives -1234.56, ceiled to -1234, divided by 10 gives -123.4.
        if (inputVar >= 0) {
            inputVar = Math.floor(inputVar);
            truncatedVal = inputVar / factor;
        } else {
            truncatedVal = Math.ceil(inputVar) / factor;
        }

        if (isDoubleInput) {
            resultDouble = new DoubleWritable(truncatedVal);
        } else {
            // Integer input is cut in long arithmetic, so no precision is lost: kept as it is for
            // a digit count of 0 or more, else divided and multiplied by 10^-digits.
            long scale = (long) Math.pow(10.0, -numDigits);
            resultLong = new LongWritable(numDigits >= 0 ? inputLong : inputLong / scale * scale);
        }
        return true;
    }

    /**
     * Examples: 2.9 gives 2.0, -2.9 gives -2.0.
     */
    private static double truncateTowardZero(double d) {
        return d >= 0 ? Math.floor(d) : Math.ceil(d);
    }

    /**
     * Returns Text in outputFormat, or null when either argument is null, a string does not parse
     * or the format name is invalid.
     */
    private Object evaluateDate(DeferredObject[] arguments) throws HiveException {
        Object date = arguments[0].get();
        if (date == null || (arguments.length == 2 && arguments[1].get() == null)) {
            return null;
        }

        // A non-constant format is read again on every row.
        if (formatConv != null) {
            fmt = formatConv.convert(arguments[1].get()).toString();
        }

        Date d;
        switch (inputCategory) {
            case STRING:
                String dateStr = stringConv.convert(date).toString();
                // When isSprtEnglishDateFmt() holds, DateUtils picks the parser from the string
                // itself, falling back to the date-time pattern, and a string with no time part is
                // written date only.
                if (this.isSprtEnglishDateFmt()) {
                    inputFormat = DateUtils.getFormatter(dateStr);
                    if (inputFormat == null) {
                        inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    }
                    boolean hasTimePart = DateUtils.hasTimePart(dateStr);
                    if (!hasTimePart) {
                        outputFormat = dateOnlyFormat;
                    }
                } else {
                    // Otherwise a 10-character string such as '2011-08-02' is read and written as
                    // yyyy-MM-dd; other strings are read as yyyy-MM-dd HH:mm:ss.
                    if (dateStr.length() == 10) {
                        inputFormat = dateOnlyFormat;
                        outputFormat = dateOnlyFormat;
                    } else {
                        inputFormat = dateTimeFormat;
                    }
                }
                try {
                    d = inputFormat.parse(dateStr);
                } catch (ParseException e) {
                    return null;
                }
                break;
            case TIMESTAMP:
                Timestamp ts = ((TimestampWritable) timestampConv.convert(date)).getTimestamp();
                d = ts;
                break;
            case DATE:
                DateWritable dw = (DateWritable) dateConv.convert(date);
                d = dw.get();
                // A 10-character string form switches both formats to date only.
                if (d.toString().length() == 10) {
                    inputFormat = dateOnlyFormat;
                    outputFormat = dateOnlyFormat;
                }
                break;
            default:
                // Should never happen.
                throw new UDFArgumentTypeException(0, ErrorMsg.ERROR_10615, ErrorMsgUtil.toString(inputCategory));
        }
        // An unknown format name throws IllegalArgumentException inside truncateCalendar; catching
        // it here makes that row null.
        try {
            truncateCalendar(d);
        } catch (Exception e) {
            return null;
        }

        // The calendar now holds the truncated instant.
        Date newDate = calendar.getTime();
        resultText.set(outputFormat.format(newDate));
        return resultText;
    }

    /**
     * Returns a DateWritable, or null when either argument is null, the string does not parse or
     * the format is invalid. String input is always read through a DateUtils formatter into the
     * shared hiveDate.
     */
    private Object evaluateHiveDate(DeferredObject[] arguments) throws HiveException {
        Object date = arguments[0].get();
        if (date == null || (arguments.length == 2 && arguments[1].get() == null)) {
            return null;
        }

        if (formatConv != null) {
            fmt = formatConv.convert(arguments[1].get()).toString();
        }

        switch (inputCategory) {
            case STRING:
                String dateStr = stringConv.convert(date).toString();
                inputFormat = DateUtils.getFormatter(dateStr);
                if (inputFormat == null) {
                    inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                if (!dateParser.parseDate(dateStr, hiveDate, inputFormat)) {
                    return null;
                }
                break;
            case TIMESTAMP:
                Timestamp ts = ((TimestampWritable) timestampConv.convert(date)).getTimestamp();
                hiveDate.setTime(ts.getTime());
                break;
            case DATE:
                DateWritable dw = (DateWritable) dateConv.convert(date);
                hiveDate.setTime(dw.get().getTime());
                break;
            default:
                // Should never happen.
                throw new UDFArgumentTypeException(0, ErrorMsg.ERROR_10615, ErrorMsgUtil.toString(inputCategory));
        }
        try {
            truncateCalendar(hiveDate);
        } catch (Exception e) {
            return null;
        }

        Date newDate = calendar.getTime();
        // The truncated time goes back through hiveDate into the same dateWritable, which is
        // returned on every row.
        hiveDate.setTime(newDate.getTime());
        dateWritable.set(hiveDate);
        return dateWritable;
    }

    /**
     * Matches by type name; decimal is matched by substring, so decimal(10,2) counts.
     */
    private static boolean isNumericType(ObjectInspector inputType) {
        if (inputType.getTypeName().equals("tinyint") || inputType.getTypeName().equals("smallint")
                || inputType.getTypeName().equals("int")
                || inputType.getTypeName().equals("bigint")
                || inputType.getTypeName().equals("float")
                || inputType.getTypeName().equals("double")
                || inputType.getTypeName().contains("decimal")) {
            return true;
        }
        return false;
    }

    /**
     * Loads the date into the shared calendar, then clears fields below the unit named by fmt,
     * matched case-insensitively. Units of a day or coarser switch output to date only, and HH,
     * HH24 and MI to date-time. Any other name throws IllegalArgumentException.
     */
    private Calendar truncateCalendar(Date date) throws UDFArgumentException {
        this.calendar.setTime(date);

        if (fmt == null) {
            return calendar;
        }
        fmt = fmt.toUpperCase();
        if ("YEAR".equals(fmt) || "YYYY".equals(fmt) || "YY".equals(fmt)) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateOnlyFormat;
        } else if ("MONTH".equals(fmt) || "MON".equals(fmt) || "MM".equals(fmt)) {
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateOnlyFormat;
        } else if ("DAY".equals(fmt) || "D".equals(fmt) || "DY".equals(fmt)) {
            // Moves to the first day of the current week, as the calendar's locale counts weeks.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateOnlyFormat;
        } else if ("DD".equals(fmt)) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateOnlyFormat;
        } else if ("HH".equals(fmt) || "HH24".equals(fmt)) {
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateTimeFormat;
        } else if ("MI".equals(fmt)) {
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateTimeFormat;
        } else if ("Q".equals(fmt)) {
            // Quarter start: August has month index 7, 7/3+1 = 3, so the month becomes (3-1)*3 =
            // 6, July.
            int month = calendar.get(Calendar.MONTH);
            int quarter = month / 3 + 1;
            calendar.set(Calendar.MONTH, (quarter - 1) * 3);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateOnlyFormat;
        } else if ("CC".equals(fmt)) {
            int year = calendar.get(Calendar.YEAR);
            // Century start: 2011 gives 2010/100*100+1 = 2001; 2000 gives 1901.
            int century = (year - 1) / 100 * 100 + 1;
            calendar.set(Calendar.YEAR, century);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            outputFormat = dateOnlyFormat;
        } else {
            throw new IllegalArgumentException(
                    "String " + fmt + " is not a valid format for trunc");
        }
        return calendar;
    }

    /**
     * Joins the child expressions with commas, e.g. {"a", "'MM'"} gives "trunc (a, 'MM')".
     */
    @Override
    public String getDisplayString(String[] children) {
        StringBuilder sb = new StringBuilder();
        sb.append("trunc (");
        for (int i = 0; i < children.length - 1; i++) {
            sb.append(children[i]);
            sb.append(", ");
        }
        sb.append(children[children.length - 1]);
        sb.append(")");
        return sb.toString();
    }

}
