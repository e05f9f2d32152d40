/*
 * Turns index files into Group objects and writes their text back to disk. getGroup reads the
 * whole stream with readText, parses it with parse, and only then stores the text in Group.data.
 * Any failure becomes an empty Group. parse walks the XML with a pull parser and keeps the open
 * IndexGroup and Index as state: Params join the open Index, an Index joins its group at its end
 * tag, and a group joins the Group at its end tag. putGroup later writes the kept text as UTF-8
 * and reports through the callback.
 */
package net.valvarex.quote.chart;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import net.valvarex.quote.chart.entity.Group;
import net.valvarex.quote.chart.entity.Index;
import net.valvarex.quote.chart.entity.IndexGroup;
import net.valvarex.quote.chart.entity.Param;
import net.valvarex.toolkit.FileUtils;
import net.valvarex.toolkit.listener.Callback;
import net.valvarex.toolkit.log.LogUtils;

/**
 * Reads and writes index files. An index file is XML:
 * <pre>
 * &lt;IndexGroups version="2.3"&gt;
 *   &lt;IndexGroup name="均线类" nameTW="均線類" type="main"&gt;
 *     &lt;Index id="MA" name="MA" nameTW="MA" desc="移动平均线" descTW="移動平均線" type="main" permission=""&gt;
 *       &lt;Param name="N1" value="5" min="1" max="250" desc="周期1"/&gt;
 *     &lt;/Index&gt;
 *   &lt;/IndexGroup&gt;
 * &lt;/IndexGroups&gt;
 * </pre>
 * An index without a type takes its group's. With traditional Chinese the "TW" attributes are
 * used when present.
 */
public class IndexManager {

    private static final String TAG = "IndexManager";

    /**
     * Parses an index file; a null or unreadable stream gives an empty Group (data stays null).
     */
    public Group getGroup(InputStream is, boolean isTW) {
        if (is == null) return new Group();
        try {
            String text = readText(is);
            Group group = parse(text, isTW);
            // data is set only after a successful parse, so putGroup writes back exactly the text
            // that was read. A failed parse leaves data null, and putGroup then answers -1.
            group.data = text;
            return group;
        } catch (Exception e) {
            LogUtils.DEBUG.e(TAG, "解析指标文件失败：" + e, e);
            return new Group();
        }
    }

    /** Parses the bundled index file; same as getGroup. */
    public Group getGroupFromAssets(InputStream is, boolean isTW) {
        return getGroup(is, isTW);
    }

    /**
     * Writes the group's file text to fileName in the app's files; the callback gets 0 on
     * success, -1 otherwise.
     */
    public void putGroup(Context context, Group group, String fileName, Callback callback) {
        // Missing or empty text is refused before the file is opened, so an existing file is not
        // replaced by an empty one.
        if (group == null || group.data == null || group.data.isEmpty()) {
            if (callback != null) callback.nextStep(-1, "指标文件内容为空");
            return;
        }
        File file = FileUtils.getFileDir(context, fileName);
        // FileOutputStream truncates any existing file, and the try-with-resources closes it even
        // when write throws.
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(group.data.getBytes(StandardCharsets.UTF_8));
            if (callback != null) callback.nextStep(0, file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.DEBUG.e(TAG, "写入指标文件失败：" + e, e);
            if (callback != null) callback.nextStep(-1, String.valueOf(e.getMessage()));
        }
    }

    private static String readText(InputStream is) throws IOException {
        // The caller's stream is closed here once it is read, so it cannot be reused afterwards.
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 8 KB reads is still decoded correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Parses index-file text into a Group.
     */
    public static Group parse(String text, boolean isTW) throws Exception {
        Group group = new Group();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(text));
        // These hold the group and index whose start tags were seen and whose end tags were not
        // yet reached. They reflect the file's nesting.
        IndexGroup currentGroup = null;
        Index currentIndex = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("IndexGroups".equals(tag)) {
                    group.version = parser.getAttributeValue(null, "version");
                } else if ("IndexGroup".equals(tag)) {
                    currentGroup = new IndexGroup(attr(parser, "name", isTW));
                    currentGroup.type = parser.getAttributeValue(null, "type");
                } else if ("Index".equals(tag)) {
                    currentIndex = new Index();
                    currentIndex.id = parser.getAttributeValue(null, "id");
                    currentIndex.name = attr(parser, "name", isTW);
                    // An Index without a name (or TW name) shows its id instead.
                    if (currentIndex.name == null) currentIndex.name = currentIndex.id;
                    currentIndex.desc = attr(parser, "desc", isTW);
                    currentIndex.type = parser.getAttributeValue(null, "type");
                    // The group's type is inherited only when the Index sits inside an IndexGroup.
                    // For example, an Index without a type inside type="main" becomes "main".
                    if (currentIndex.type == null && currentGroup != null) currentIndex.type = currentGroup.type;
                    currentIndex.permission = parser.getAttributeValue(null, "permission");
                } else if ("Param".equals(tag) && currentIndex != null) {
                    Param param = new Param(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                    param.min = parser.getAttributeValue(null, "min");
                    param.max = parser.getAttributeValue(null, "max");
                    param.desc = attr(parser, "desc", isTW);
                    currentIndex.paramList.add(param);
                }
            } else if (event == XmlPullParser.END_TAG) {
                String tag = parser.getName();
                if ("Index".equals(tag) && currentIndex != null) {
                    // An Index outside any group gets an unnamed group. That group stays open for
                    // later loose indexes until an IndexGroup end tag or the end of the document.
                    if (currentGroup == null) currentGroup = new IndexGroup("");
                    currentGroup.indexList.add(currentIndex);
                    currentIndex = null;
                } else if ("IndexGroup".equals(tag) && currentGroup != null) {
                    group.addIndexGroup(currentGroup);
                    currentGroup = null;
                }
            }
            event = parser.next();
        }
        // A group still open at the end of the document is added here, so it is not lost.
        if (currentGroup != null) group.addIndexGroup(currentGroup);
        return group;
    }

    private static String attr(XmlPullParser parser, String name, boolean isTW) {
        if (isTW) {
            // With isTW, name="均线类" nameTW="均線類" gives 均線類. An empty or absent TW attribute falls
            // back to the plain one.
            String tw = parser.getAttributeValue(null, name + "TW");
            if (tw != null && !tw.isEmpty()) return tw;
        }
        return parser.getAttributeValue(null, name);
    }
}
