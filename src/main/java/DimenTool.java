/*
 * Reads the default values/dimens.xml line by line and writes twelve copies of it into
 * screen-qualified resource folders, with each plain dp, px or sp value multiplied by a fixed
 * factor per folder. Each of the twelve local builders collects one output in input order. A line
 * goes either unchanged into every builder or, once parsed, into each builder with its own scaled
 * number, so all outputs keep the same structure line for line. The input is fully read and closed
 * before any file is written, and writeFile is called once per folder. Paths are relative to the
 * working directory, so main must be run from the folder that contains app.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Holds only static methods and keeps no state between calls, since every builder and stream is
 * local to generateDimenVariants.
 */
public class DimenTool {

    /**
     * An IOException while opening or reading the input ends the run with a printed stack trace
     * and no output file touched. A failure to open one output is handled inside writeFile and
     * does not stop the other outputs.
     */
    public static void generateDimenVariants() {
        // 读取默认值
        File file = new File("./app/src/main/res/values/dimens.xml");
        // Each builder holds the whole text of one output file, and its name matches the folder
        // qualifier it is written to at the end. sw240dpLand gets the smallest factor, and the
        // factors grow with the qualifier width.
        StringBuilder sw240dpLand = new StringBuilder();
        StringBuilder sw320dpLand = new StringBuilder();
        StringBuilder sw360dpLand = new StringBuilder();
        StringBuilder sw400dpLand = new StringBuilder();
        StringBuilder sw440dpLand = new StringBuilder();
        StringBuilder sw480dpLand = new StringBuilder();
        StringBuilder sw520dpLand = new StringBuilder();
        StringBuilder sw560dpLand = new StringBuilder();
        StringBuilder sw600dpLand = new StringBuilder();
        StringBuilder sw720dpLand = new StringBuilder();
        StringBuilder sw800dpLand = new StringBuilder();
        // w820dp is the only width-qualified variant and the only one without a -land suffix. It
        // is filled the same way as the others, with factor 2.56.
        StringBuilder w820dp = new StringBuilder();

        // Declared outside the try so the finally block can close it if reading fails part way. It
        // stays null when the input cannot be opened, which the null check at the end relies on.
        BufferedReader br = null;
        try {
            System.out.println("生成不同分辨率：");
            // FileReader decodes with the default charset. A missing input throws
            // FileNotFoundException, which is caught below before any builder is written out.
            br = new BufferedReader(new FileReader(file));
            String line = null;
            // readLine strips the line terminator, so every builder appends \r\n itself. The
            // outputs therefore always use CRLF, whatever line endings the input had.
            while ((line = br.readLine()) != null) {
                // Only lines holding the closing tag and a number before a two-letter unit are
                // parsed. The XML header, the resources tags, blank lines, comments, references
                // such as @dimen/a and any dimen whose closing tag sits on a later line are copied
                // unchanged.
                if (!line.contains("</dimen>") || !line.matches(".*>[-+]?(\\d+\\.?\\d*|\\.\\d+)[a-zA-Z]{2}</dimen>.*")) {
                    // Copying unmatched lines into all twelve builders keeps the input's header,
                    // tags and comments in the same place in every output.
                    sw240dpLand.append(line);
                    sw240dpLand.append("\r\n");

                    sw320dpLand.append(line);
                    sw320dpLand.append("\r\n");

                    sw360dpLand.append(line);
                    sw360dpLand.append("\r\n");

                    sw400dpLand.append(line);
                    sw400dpLand.append("\r\n");

                    sw440dpLand.append(line);
                    sw440dpLand.append("\r\n");

                    sw480dpLand.append(line);
                    sw480dpLand.append("\r\n");

                    sw520dpLand.append(line);
                    sw520dpLand.append("\r\n");

                    sw560dpLand.append(line);
                    sw560dpLand.append("\r\n");

                    sw600dpLand.append(line);
                    sw600dpLand.append("\r\n");

                    sw720dpLand.append(line);
                    sw720dpLand.append("\r\n");

                    sw800dpLand.append(line);
                    sw800dpLand.append("\r\n");

                    w820dp.append(line);
                    w820dp.append("\r\n");
                    // Skips the parsing below, which assumes the shape the regex has just checked.
                    continue;
                }
                // Everything up to and including the first '>', leading indentation included, so
                // outputs keep the input's indentation and name attribute. For '    <dimen
                // name="gap">16dp</dimen>' this is '    <dimen name="gap">'.
                String firstTag = line.substring(0, line.indexOf(">") + 1);
                // the two characters before the closing tag are the unit
                String unit = line.substring(line.lastIndexOf("<") - 2, line.lastIndexOf("<"));

                // Runs from the last '<' to the end of the line, so any text after it is carried
                // over as well. For the example line it is '</dimen>'.
                String lastTag = line.substring(line.lastIndexOf("<"));
                // End index of the number: the closing tag's start minus the two unit characters.
                // In the example the tag starts right after '16dp', so the substring taken from
                // just after the first '>' up to this index is '16'.
                int length = line.indexOf("</dimen>") - 2;
                // Parsing happens before the unit check; the check above lets only numbers reach
                // it.
                Double number = Double.parseDouble(line.substring(line.indexOf(">") + 1, length));

                // each variant scales the default value by a fixed factor
                if ("dp".equals(unit.toLowerCase())) {

                    // Most factors equal the folder width divided by 320: 240/320 = 0.75, 360/320
                    // = 1.125, 720/320 = 2.25 and 800/320 = 2.5. The sw600 factor is 1.87 and the
                    // w820 factor is 2.56. The same list is repeated in the px and sp branches, so
                    // a change to one factor must be made in all three.
                    sw240dpLand.append(firstTag);
                    // The Double product is appended through Double.toString, so whole results
                    // gain a decimal part. Here 16dp becomes '12.0dp', and a negative value such
                    // as -4dp keeps its sign as '-3.0dp'. The unit is appended as read, so 'DP'
                    // stays upper case.
                    sw240dpLand.append(number * 0.75);
                    sw240dpLand.append(unit);
                    sw240dpLand.append(lastTag);
                    sw240dpLand.append("\r\n");

                    sw320dpLand.append(firstTag);
                    // A factor of 1.0 leaves the value the same, but it is still rewritten as a
                    // Double, so 16dp becomes '16.0dp' in this folder.
                    sw320dpLand.append(number * 1.0);
                    sw320dpLand.append(unit);
                    sw320dpLand.append(lastTag);
                    sw320dpLand.append("\r\n");

                    sw360dpLand.append(firstTag);
                    sw360dpLand.append(number * 1.125);
                    sw360dpLand.append(unit);
                    sw360dpLand.append(lastTag);
                    sw360dpLand.append("\r\n");

                    sw400dpLand.append(firstTag);
                    sw400dpLand.append(number * 1.25);
                    sw400dpLand.append(unit);
                    sw400dpLand.append(lastTag);
                    sw400dpLand.append("\r\n");

                    sw440dpLand.append(firstTag);
                    sw440dpLand.append(number * 1.375);
                    sw440dpLand.append(unit);
                    sw440dpLand.append(lastTag);
                    sw440dpLand.append("\r\n");

                    sw480dpLand.append(firstTag);
                    sw480dpLand.append(number * 1.5);
                    sw480dpLand.append(unit);
                    sw480dpLand.append(lastTag);
                    sw480dpLand.append("\r\n");

                    sw520dpLand.append(firstTag);
                    sw520dpLand.append(number * 1.625);
                    sw520dpLand.append(unit);
                    sw520dpLand.append(lastTag);
                    sw520dpLand.append("\r\n");

                    sw560dpLand.append(firstTag);
                    sw560dpLand.append(number * 1.75);
                    sw560dpLand.append(unit);
                    sw560dpLand.append(lastTag);
                    sw560dpLand.append("\r\n");

                    sw600dpLand.append(firstTag);
                    sw600dpLand.append(number * 1.87);
                    sw600dpLand.append(unit);
                    sw600dpLand.append(lastTag);
                    sw600dpLand.append("\r\n");

                    sw720dpLand.append(firstTag);
                    sw720dpLand.append(number * 2.25);
                    sw720dpLand.append(unit);
                    sw720dpLand.append(lastTag);
                    sw720dpLand.append("\r\n");

                    sw800dpLand.append(firstTag);
                    sw800dpLand.append(number * 2.5);
                    sw800dpLand.append(unit);
                    sw800dpLand.append(lastTag);
                    sw800dpLand.append("\r\n");

                    w820dp.append(firstTag);
                    w820dp.append(number * 2.56);
                    w820dp.append(unit);
                    w820dp.append(lastTag);
                    w820dp.append("\r\n");
                } else {
                    // px values are scaled with the same twelve factors as dp rather than
                    // converted to dp. Only the number changes, and the unit text is kept.
                    if ("px".equals(unit.toLowerCase())) {

                        sw240dpLand.append(firstTag);
                        sw240dpLand.append(number * 0.75);
                        sw240dpLand.append(unit);
                        sw240dpLand.append(lastTag);
                        sw240dpLand.append("\r\n");

                        sw320dpLand.append(firstTag);
                        sw320dpLand.append(number * 1.0);
                        sw320dpLand.append(unit);
                        sw320dpLand.append(lastTag);
                        sw320dpLand.append("\r\n");

                        sw360dpLand.append(firstTag);
                        sw360dpLand.append(number * 1.125);
                        sw360dpLand.append(unit);
                        sw360dpLand.append(lastTag);
                        sw360dpLand.append("\r\n");

                        sw400dpLand.append(firstTag);
                        sw400dpLand.append(number * 1.25);
                        sw400dpLand.append(unit);
                        sw400dpLand.append(lastTag);
                        sw400dpLand.append("\r\n");

                        sw440dpLand.append(firstTag);
                        sw440dpLand.append(number * 1.375);
                        sw440dpLand.append(unit);
                        sw440dpLand.append(lastTag);
                        sw440dpLand.append("\r\n");

                        sw480dpLand.append(firstTag);
                        sw480dpLand.append(number * 1.5);
                        sw480dpLand.append(unit);
                        sw480dpLand.append(lastTag);
                        sw480dpLand.append("\r\n");

                        sw520dpLand.append(firstTag);
                        sw520dpLand.append(number * 1.625);
                        sw520dpLand.append(unit);
                        sw520dpLand.append(lastTag);
                        sw520dpLand.append("\r\n");

                        sw560dpLand.append(firstTag);
                        sw560dpLand.append(number * 1.75);
                        sw560dpLand.append(unit);
                        sw560dpLand.append(lastTag);
                        sw560dpLand.append("\r\n");

                        sw600dpLand.append(firstTag);
                        sw600dpLand.append(number * 1.87);
                        sw600dpLand.append(unit);
                        sw600dpLand.append(lastTag);
                        sw600dpLand.append("\r\n");

                        sw720dpLand.append(firstTag);
                        sw720dpLand.append(number * 2.25);
                        sw720dpLand.append(unit);
                        sw720dpLand.append(lastTag);
                        sw720dpLand.append("\r\n");

                        sw800dpLand.append(firstTag);
                        sw800dpLand.append(number * 2.5);
                        sw800dpLand.append(unit);
                        sw800dpLand.append(lastTag);
                        sw800dpLand.append("\r\n");

                        w820dp.append(firstTag);
                        w820dp.append(number * 2.56);
                        w820dp.append(unit);
                        w820dp.append(lastTag);
                        w820dp.append("\r\n");
                    } else {
                        // sp also uses the dp factors, so text sizes grow with the screen in step
                        // with layout sizes; 16sp becomes 18.0sp in sw360dp-land.
                        if ("sp".equals(unit.toLowerCase())) {
                            sw240dpLand.append(firstTag);
                            sw240dpLand.append(number * 0.75);
                            sw240dpLand.append(unit);
                            sw240dpLand.append(lastTag);
                            sw240dpLand.append("\r\n");

                            sw320dpLand.append(firstTag);
                            sw320dpLand.append(number * 1.0);
                            sw320dpLand.append(unit);
                            sw320dpLand.append(lastTag);
                            sw320dpLand.append("\r\n");

                            sw360dpLand.append(firstTag);
                            sw360dpLand.append(number * 1.125);
                            sw360dpLand.append(unit);
                            sw360dpLand.append(lastTag);
                            sw360dpLand.append("\r\n");

                            sw400dpLand.append(firstTag);
                            sw400dpLand.append(number * 1.25);
                            sw400dpLand.append(unit);
                            sw400dpLand.append(lastTag);
                            sw400dpLand.append("\r\n");

                            sw440dpLand.append(firstTag);
                            sw440dpLand.append(number * 1.375);
                            sw440dpLand.append(unit);
                            sw440dpLand.append(lastTag);
                            sw440dpLand.append("\r\n");

                            sw480dpLand.append(firstTag);
                            sw480dpLand.append(number * 1.5);
                            sw480dpLand.append(unit);
                            sw480dpLand.append(lastTag);
                            sw480dpLand.append("\r\n");

                            sw520dpLand.append(firstTag);
                            sw520dpLand.append(number * 1.625);
                            sw520dpLand.append(unit);
                            sw520dpLand.append(lastTag);
                            sw520dpLand.append("\r\n");

                            sw560dpLand.append(firstTag);
                            sw560dpLand.append(number * 1.75);
                            sw560dpLand.append(unit);
                            sw560dpLand.append(lastTag);
                            sw560dpLand.append("\r\n");

                            sw600dpLand.append(firstTag);
                            sw600dpLand.append(number * 1.87);
                            sw600dpLand.append(unit);
                            sw600dpLand.append(lastTag);
                            sw600dpLand.append("\r\n");

                            sw720dpLand.append(firstTag);
                            sw720dpLand.append(number * 2.25);
                            sw720dpLand.append(unit);
                            sw720dpLand.append(lastTag);
                            sw720dpLand.append("\r\n");

                            sw800dpLand.append(firstTag);
                            sw800dpLand.append(number * 2.5);
                            sw800dpLand.append(unit);
                            sw800dpLand.append(lastTag);
                            sw800dpLand.append("\r\n");

                            w820dp.append(firstTag);
                            w820dp.append(number * 2.56);
                            w820dp.append(unit);
                            w820dp.append(lastTag);
                            w820dp.append("\r\n");
                        } else {
                            // Any other two-letter unit that passed the regex, such as pt, in or
                            // mm, is copied unchanged into every output and does not scale with
                            // the folder. Because units are lower-cased before comparing, 'Dp' and
                            // 'PX' still take the scaling branches above.
                            sw240dpLand.append(line);
                            sw240dpLand.append("\r\n");

                            sw320dpLand.append(line);
                            sw320dpLand.append("\r\n");

                            sw360dpLand.append(line);
                            sw360dpLand.append("\r\n");

                            sw400dpLand.append(line);
                            sw400dpLand.append("\r\n");

                            sw440dpLand.append(line);
                            sw440dpLand.append("\r\n");

                            sw480dpLand.append(line);
                            sw480dpLand.append("\r\n");

                            sw520dpLand.append(line);
                            sw520dpLand.append("\r\n");

                            sw560dpLand.append(line);
                            sw560dpLand.append("\r\n");

                            sw600dpLand.append(line);
                            sw600dpLand.append("\r\n");

                            sw720dpLand.append(line);
                            sw720dpLand.append("\r\n");

                            sw800dpLand.append(line);
                            sw800dpLand.append("\r\n");

                            w820dp.append(line);
                            w820dp.append("\r\n");
                        }
                    }
                }
            }
            // Closed here so the input is released before the twelve writes. The finally block
            // closes it again, which has no effect on an already closed reader.
            br.close();

            // Each call creates or replaces the file at that path, but the folder must already
            // exist. If it does not, writeFile prints the error and the remaining folders are
            // still written.
            writeFile("./app/src/main/res/values-sw240dp-land/dimens.xml", sw240dpLand.toString());
            writeFile("./app/src/main/res/values-sw320dp-land/dimens.xml", sw320dpLand.toString());
            writeFile("./app/src/main/res/values-sw360dp-land/dimens.xml", sw360dpLand.toString());
            writeFile("./app/src/main/res/values-sw400dp-land/dimens.xml", sw400dpLand.toString());
            writeFile("./app/src/main/res/values-sw440dp-land/dimens.xml", sw440dpLand.toString());
            writeFile("./app/src/main/res/values-sw480dp-land/dimens.xml", sw480dpLand.toString());
            writeFile("./app/src/main/res/values-sw520dp-land/dimens.xml", sw520dpLand.toString());
            writeFile("./app/src/main/res/values-sw560dp-land/dimens.xml", sw560dpLand.toString());
            writeFile("./app/src/main/res/values-sw600dp-land/dimens.xml", sw600dpLand.toString());
            writeFile("./app/src/main/res/values-sw720dp-land/dimens.xml", sw720dpLand.toString());
            writeFile("./app/src/main/res/values-sw800dp-land/dimens.xml", sw800dpLand.toString());
            // The only output without the -land suffix, matching the w820dp builder.
            writeFile("./app/src/main/res/values-w820dp/dimens.xml", w820dp.toString());
        } catch (IOException e) {
            // Reached when the input is missing or unreadable. The partly filled builders are then
            // discarded, since writing only starts after the whole file has been read.
            e.printStackTrace();
        } finally {
            // Also runs after a successful run, when br is non-null and already closed, so this
            // second close does nothing.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes content to path, creating or truncating the file. If opening fails, the error is
     * printed and nothing is written; the writer then stays null, which the check below handles.
     */
    public static void writeFile(String path, String content) {
        PrintWriter writer = null;
        try {
            // FileWriter encodes with the default charset, the same default the input was read
            // with.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(path)));
            // println adds a line separator after content. Since every built content already ends
            // with \r\n, each file ends with one extra platform line break.
            writer.println(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (writer != null) {
            // Closing flushes the BufferedWriter; without this the buffered text would not reach
            // the file.
            writer.close();
        }
    }


    /**
     * Arguments are ignored, and all input and output paths are fixed relative to the working
     * directory.
     */
    public static void main(String[] args) {
        generateDimenVariants();
    }

}
