/*
 * Lays out decoded book text into pages of positioned character items, then draws those pages with
 * background, header and footer. setPageSize builds the content rectangle and layout constants,
 * setTextStyle fixes the fonts and the ASCII width cache, and setColorScheme supplies colors; the
 * layout and drawing methods read this shared state, so these setters come first. loadText maps a
 * byte range of the book file into a decoded buffer and, for packed books, loads the inline-object
 * list. layoutPages walks that buffer one character at a time, classifies and places each item
 * with layoutItem, tracks its byte offset and starts a new page whenever an item runs past the
 * bottom. adjustPage and adjustLine spread small leftover space over lines and characters, and
 * drawPage paints each item by its kind.
 */
package com.tormedex.reader.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormedex.reader.model.BatteryInfo;
import com.tormedex.reader.model.ColorScheme;
import com.tormedex.reader.model.LayoutConfig;
import com.tormedex.reader.model.LayoutItem;
import com.tormedex.reader.model.TextStyle;
import com.tormedex.reader.widget.ReaderView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import util.BitmapLoader;
import com.tormedex.lib.utils.ALog;
import util.FileUtils;

/**
 * 分页布局帮助工具
 */
public class PageLayout
{

    /**
     * Pattern picked once in the constructor from the system 12/24-hour setting and the default
     * language; getTimeText formats the footer clock with it.
     */
    private final SimpleDateFormat timeFormat;

    /**
     * 页面内容区域
     */
    public RectF pageRect;

    private Context context;
    private TextStyle textStyle;
    private ColorScheme colorScheme;
    /**
     * Captured in setTextStyle and null until then; getMetricsHeight turns them into item heights
     * and drawItem uses their ascent to find text baselines.
     */
    private Paint.FontMetrics titleMetrics;
    private Paint.FontMetrics bodyMetrics;
    private Paint titlePaint;
    private Paint bodyPaint;
    private Paint headerPaint;
    private Paint footerPaint;
    private Paint fillPaint;
    /**
     * Rebuilt by setPageSize; supplies margins, divider, underline, header and battery sizes, so
     * every layout or draw call needs setPageSize first.
     */
    private LayoutConfig layoutConfig;
    private int pageWidth;
    private int pageHeight;
    /**
     * Width given to CJK ideographs, the unit of the paragraph indent and the justification
     * threshold in adjustLine; refreshed together with the width cache.
     */
    private float spaceWidth;

    /**
     * Inline-object strings for packed books, replaced by loadText; layoutItem looks image paths
     * up in it by character code.
     */
    private JSONArray textExtras;
    /**
     * Body-font widths for codes 0 to 127, filled by cacheCharWidths so measureCharWidth avoids a
     * measureText call for ASCII.
     */
    private float[] charWidths = new float[128];
    private Paint borderPaint;

    /**
     * Creates anti-aliased paints (title text also fake-bold) whose sizes and colors are set later
     * by setPageSize, setTextStyle and drawPage, and builds the clock format once, so a later
     * change of the system 12/24-hour setting is only seen by a new instance.
     */
    public PageLayout(Context context)
    {
        this.context = context;
        pageRect = new RectF();

        bodyPaint = new Paint();
        bodyPaint.setAntiAlias(true);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setFakeBoldText(true);

        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);

        footerPaint = new Paint();
        footerPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(0x33FF0000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        String timeCreate = Settings.System
                .getString(this.context.getContentResolver(), Settings.System.TIME_12_24);

        // 获取系统语言
        String language = Locale.getDefault().getLanguage();
        // A missing 12/24 setting is treated like the 12-hour case; any other value takes the
        // 24-hour branch.
        String format = "";
        // 判断12/24小时制
        if (timeCreate == null || "12".equals(timeCreate))
        {

            if (language.indexOf("") == 0 || language.indexOf("") == 0)
            {
                format = "";
            } else
            {
                format = "";
            }

        } else
        {
            format = "";
        }
        timeFormat = new SimpleDateFormat(format, Locale.getDefault());

    }

    /**
     * @return CacheKey
     */
    public String getCacheKey()
    {

        // Joins page size with the style and scheme keys, e.g. 1080-1920-<style key>-<scheme key>,
        // so a cached layout matches only when all four agree. Returns null before setTextStyle;
        // once a style is set, colorScheme must be set as well.
        if (textStyle == null)
        {
            return null;
        }

        return pageWidth + "-" + pageHeight + "-" + textStyle.getKey() + "-" + colorScheme.getKey();
    }

    /**
     * @param width  width
     * @param height height
     */
    public void setPageSize(int width, int height)
    {
        // Content rectangle is the page minus the four margins, e.g. width 1080 with margins 40
        // and 40 gives left 40 and right 1040. Items already laid out keep absolute coordinates
        // from the old size.
        this.pageWidth = width;
        this.pageHeight = height;

        this.layoutConfig = new LayoutConfig(this.context, width, height);

        pageRect.left = layoutConfig.marginLeft;
        pageRect.top = layoutConfig.marginTop;
        pageRect.right = pageWidth - layoutConfig.marginRight;
        pageRect.bottom = pageHeight - layoutConfig.marginBottom;

        headerPaint.setTextSize(layoutConfig.headerTextSize);
        footerPaint.setTextSize(layoutConfig.footerTextSize);
    }

    /**
     * @param textStyle textStyle
     */
    public void setTextStyle(TextStyle textStyle)
    {
        // Sizes both text paints, snapshots their metrics and rebuilds the width cache; measuring
        // and layout depend on all three, so pages laid out under an older style do not follow
        // this change.
        this.textStyle = textStyle;

        bodyPaint.setTextSize(this.textStyle.bodyTextSize);
        bodyMetrics = bodyPaint.getFontMetrics();

        titlePaint.setTextSize(this.textStyle.titleTextSize);
        titleMetrics = titlePaint.getFontMetrics();

        cacheCharWidths();
    }

    /**
     * @param colorScheme colorScheme
     */
    public void setColorScheme(ColorScheme colorScheme)
    {
        this.colorScheme = colorScheme;
    }

    private void cacheCharWidths()
    {
        // Each code 0..127 is measured once as a one-character run with the body paint.
        for (int i = 0; i < charWidths.length; i++)
        {
            char c = (char) i;
            charWidths[i] = bodyPaint.measureText(new char[]
                    {
                            c
                    }, 0, 1);
        }

        spaceWidth = bodyPaint.measureText(new char[]
                {
                }, 0, 1);
    }

    /**
     * @param ch ch
     * @return 字符宽度
     */
    public float measureCharWidth(char ch)
    {
        // ASCII comes from the cached table, CJK ideographs reuse spaceWidth without measuring,
        // and every other character is measured on demand with the body paint. The result excludes
        // charSpacing, which the layout adds to the rectangle.
        if (ch >= 0 && ch <= 127)
        {
            return charWidths[ch];
        } else if (isCjkChar(ch))
        {
            // 中文
            return spaceWidth;
        } else
        {
            return bodyPaint.measureText(new char[]
                    {
                            ch
                    }, 0, 1);
        }
    }

    /**
     * @param ch 字符
     * @return 文本样式 标题 ch 的宽度
     */
    public float measureTitleCharWidth(char ch)
    {
        // No cache for the title font: each call measures with the title paint, which carries fake
        // bold.
        return titlePaint.measureText(new char[]
                {
                        ch
                }, 0, 1);
    }

    /**
     * Matches only the unified and compatibility ideograph blocks; CJK punctuation, kana and
     * Hangul fall outside and are measured individually.
     */
    private boolean isCjkChar(char ch)
    {
        Character.UnicodeBlock b = Character.UnicodeBlock.of(ch);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT;
    }

    /**
     * @param metrics metrics
     * @return h
     */
    public float getMetricsHeight(Paint.FontMetrics metrics)
    {
        // Height is descent minus the negative ascent, e.g. ascent -38 and descent 10 give 48;
        // null metrics, as before setTextStyle, give 0.
        if (metrics != null)
            return metrics.descent - metrics.ascent;
        return 0.0f;
    }

    /**
     * Picks the new item's kind from the previous one: after a title character (4) a newline
     * becomes a divider (5) and anything else stays title; after 2, 5, 7, 8 or 10 a blank becomes
     * a placeholder (10), a picture an image (8) and other text a paragraph start (6); after any
     * other kind except 1 a newline ends the paragraph (7), a picture is an image and the rest
     * body text (9). After kind 1 the result stays 4.
     */
    private int chooseItemKind(LayoutItem curItem, LayoutItem preItem)
    {

        int type = 4;

        // Trace: title chars give 4, 4; a newline gives 5; then 'A' gives 6, 'B' gives 9, a
        // newline gives 7 and 'C' gives 6 again.
        if (preItem.type == 4)
        {
            if (curItem.isNewline())
            {
                type = 5;
            }
        } else if (preItem.type == 2
                || preItem.type == 5
                || preItem.type == 7
                || preItem.type == 8
                || preItem.type == 10)
        {
            if (curItem.isBlank())
            {
                type = 10;
            } else if (curItem.isPicture())
            {
                type = 8;
            } else
            {
                type = 6;
            }
        } else if (preItem.type != 1)
        {
            if (curItem.isNewline())
            {
                type = 7;
            } else if (curItem.isPicture())
            {
                type = 8;
            } else
            {
                type = 9;
            }
        }

        return type;
    }

    /**
     * Sizes the second argument with the title font and places it right after the first. If it
     * would cross pageRect.right and cannot begin a line, the first argument moves to the start of
     * the next line and the second follows it, returning true; otherwise the second alone wraps to
     * the left margin below the first. layoutItem passes the previous item first, so true means
     * the previous character was pulled down too.
     */
    private boolean layoutWithTitleMetrics(LayoutItem curItem, LayoutItem preItem)
    {

        boolean newLine = false;

        if (preItem.isZeroWidth())
        {
            preItem.width = 0;
        } else
        {
            preItem.width = measureTitleCharWidth(preItem.ch);
        }

        // Zero-width items still take a full title line height, keeping the line's vertical
        // extent.
        preItem.height = getMetricsHeight(titleMetrics);

        // Overflow test uses the glyph width without charSpacing, e.g. a first item ending at 1030
        // plus a 40-wide glyph gives 1070, past a right edge of 1060, so the line breaks.
        if (curItem.rect.right + preItem.width > pageRect.right)
        {
            if (preItem.cannotStartLine())
            {
                // 换行
                newLine = true;
                curItem.rect.left = pageRect.left;
                // The moved item's old bottom already includes lineSpacing, so it becomes the top
                // of the next line.
                curItem.rect.top = curItem.rect.bottom;
                curItem.rect.right = curItem.rect.left + curItem.width;
                curItem.rect.bottom = curItem.rect.top + curItem.height + textStyle.lineSpacing;

                preItem.rect.left = curItem.rect.right;
                preItem.rect.top = curItem.rect.top;
            } else
            {
                preItem.rect.left = pageRect.left;
                preItem.rect.top = curItem.rect.bottom;
            }
        } else
        {
            preItem.rect.left = curItem.rect.right;
            preItem.rect.top = curItem.rect.top;
        }

        // Rectangles carry charSpacing on the right and lineSpacing at the bottom, so the next
        // item can start exactly at right and the next line exactly at bottom.
        preItem.rect.right = preItem.rect.left + preItem.width + textStyle.charSpacing;
        preItem.rect.bottom = preItem.rect.top + preItem.height + textStyle.lineSpacing;

        return newLine;
    }

    /**
     * Same placement and return rules as layoutWithTitleMetrics, but widths come from
     * measureCharWidth and heights from the body font.
     */
    private boolean layoutWithBodyMetrics(LayoutItem curItem, LayoutItem preItem)
    {

        boolean newLine = false;

        if (preItem.isZeroWidth())
        {
            preItem.width = 0;
        } else
        {
            preItem.width = measureCharWidth(preItem.ch);
        }

        preItem.height = getMetricsHeight(bodyMetrics);

        if (curItem.rect.right + preItem.width > pageRect.right)
        {
            if (preItem.cannotStartLine())
            {
                // 换行
                newLine = true;
                curItem.rect.left = pageRect.left;
                curItem.rect.top = curItem.rect.bottom;
                curItem.rect.right = curItem.rect.left + curItem.width;
                curItem.rect.bottom = curItem.rect.top + curItem.height + textStyle.lineSpacing;

                preItem.rect.left = curItem.rect.right;
                preItem.rect.top = curItem.rect.top;
            } else
            {
                preItem.rect.left = pageRect.left;
                preItem.rect.top = curItem.rect.bottom;
            }
        } else
        {
            preItem.rect.left = curItem.rect.right;
            preItem.rect.top = curItem.rect.top;
        }

        preItem.rect.right = preItem.rect.left + preItem.width + textStyle.charSpacing;
        preItem.rect.bottom = preItem.rect.top + preItem.height + textStyle.lineSpacing;

        return newLine;
    }

    /**
     * @param curItem curItem
     * @param preItem preItem
     * @return 上一个字符是否随当前字符换行
     */
    public boolean layoutItem(LayoutItem curItem, LayoutItem preItem)
    {

        // Classifies curItem with chooseItemKind and fills its width, height and rectangle
        // relative to preItem. Only title (4) and body (9) characters can return true, meaning
        // preItem moved to the next line with curItem; every other kind returns false, and
        // layoutPages then drops preItem.
        boolean newLine = false;

        curItem.type = chooseItemKind(curItem, preItem);

        if (curItem.type == 4)
        {
            // 标题文字
            newLine = layoutWithTitleMetrics(preItem, curItem);
        } else if (curItem.type == 5)
        {
            // 整行矩形
            curItem.width = pageRect.width();
            curItem.height = layoutConfig.dividerHeight;

            // Divider spans the full content width starting at the previous bottom; dividerSpacing
            // is added below its own height.
            curItem.rect.left = pageRect.left;
            curItem.rect.top = preItem.rect.bottom;
            curItem.rect.right = pageRect.right;
            curItem.rect.bottom = curItem.rect.top + curItem.height + layoutConfig.dividerSpacing;
        } else if (curItem.type == 6)
        {
            // 段首缩进文字

            curItem.width = measureCharWidth(curItem.ch);
            curItem.height = getMetricsHeight(bodyMetrics);

            // Indent is counted in spaceWidth units, e.g. spaceWidth 48 and indent 2 start the
            // character 96 px right of the margin; this kind starts a new line without a width
            // check.
            curItem.rect.left = pageRect.left + spaceWidth * textStyle.indent;
            curItem.rect.top = preItem.rect.bottom;
            curItem.rect.right = curItem.rect.left + curItem.width + textStyle.charSpacing;
            curItem.rect.bottom = curItem.rect.top + curItem.height + textStyle.lineSpacing;
        } else if (curItem.type == 7)
        {
            // 换行
            curItem.width = 0;
            curItem.height = getMetricsHeight(bodyMetrics);

            // Zero width at the end of the previous item; its bottom uses paragraphSpacing instead
            // of lineSpacing, so the following paragraph start sits one paragraph gap lower.
            curItem.rect.left = preItem.rect.right;
            curItem.rect.top = preItem.rect.top;
            curItem.rect.right = curItem.rect.left;
            curItem.rect.bottom = curItem.rect.top + curItem.height + textStyle.paragraphSpacing;
        } else if (curItem.type == 8)
        {
            // 图片
            curItem.rect.left = pageRect.left;
            // Images start at the left margin below the previous item, with a paragraph gap unless
            // the previous item is kind 2.
            curItem.rect.top = preItem.rect.bottom
                    + (preItem.type == 2 ? 0 : textStyle.paragraphSpacing);

            // The character code minus 61440 indexes textExtras; with no extras loaded the path is
            // null and no bitmap is loaded.
            curItem.imagePath = getTextExtra(curItem.ch - 61440);

            if (!TextUtils.isEmpty(curItem.imagePath))
            {
                // Content width and height are passed as bounds. When no bitmap comes back, width
                // and height keep their prior values and the rectangle uses them.
                Bitmap bitmap = BitmapLoader
                        .load(curItem.imagePath, (int) pageRect.width(), (int) pageRect.height());
                if (bitmap != null)
                {
                    curItem.bitmap = bitmap;
                    curItem.width = bitmap.getWidth();
                    curItem.height = bitmap.getHeight();
                }
            }

            curItem.rect.right = curItem.rect.left + curItem.width;
            curItem.rect.bottom = curItem.rect.top + curItem.height + textStyle.paragraphSpacing;
        } else if (curItem.type == 10)
        {
            // 零宽占位，高度沿用上一个字符
            curItem.width = 0;
            // Copies the previous item's height and bottom so a placeholder never changes the
            // line's height.
            curItem.height = preItem.height;

            curItem.rect.left = preItem.rect.right;
            curItem.rect.top = preItem.rect.top;
            curItem.rect.right = curItem.rect.left;
            curItem.rect.bottom = preItem.rect.bottom;
        } else
        {
            // 正文文字
            newLine = layoutWithBodyMetrics(preItem, curItem);
        }

        return newLine;
    }

    /**
     * @param id 行内对象序号
     * @return 行内对象
     */
    public String getTextExtra(int id)
    {
        // An id outside the array does not throw with optString; layoutItem checks the result with
        // TextUtils.isEmpty.
        if (textExtras != null)
        {
            return textExtras.optString(id);
        } else
        {
            return null;
        }
    }

    /**
     * Reads the byte range from offset to end of a book file and decodes it into a
     * TextContentHolder. Packed books are redirected to their text file after their extras JSON is
     * loaded into textExtras. Any exception is logged and yields null, and the file is closed on
     * every path.
     */
    public TextContentHolder loadText(String filepath, long offset, long end)
    {
        if (TextUtils.isEmpty(filepath))
        {
            return null;
        }

        RandomAccessFile raf = null;

        try
        {
            // textExtras is reassigned only here, so laying out a plain file sees whatever an
            // earlier packed-book call left.
            if (BookPathUtils.isPackedBook(filepath.toLowerCase()))
            {
                String textPath = BookPathUtils.getTextPath(filepath);
                String extras = FileUtils.readText(new File(BookPathUtils.getExtraPath(filepath)));
                if (!TextUtils.isEmpty(extras))
                {
                    textExtras = new JSONArray(extras);
                } else
                {
                    textExtras = null;
                }
                filepath = textPath;
            }

            File file = new File(filepath);
            raf = new RandomAccessFile(file, "");

            String encoding = EncodingDetector.detect(file);
            // Each recognized encoding sets the charset and how many leading bytes its byte-order
            // mark takes: 3 for UTF-8, 2 for either UTF-16 order.
            TextContentHolder holder = new TextContentHolder();

            // 按编码跳过 BOM
            if (TextUtils.equals(encoding, "UTF-8"))
            {
                holder.charset = "UTF-8";
                holder.bomLength = 3;
            } else if (TextUtils.equals(encoding, "UTF-16BE"))
            {
                holder.charset = "UTF-16BE";
                holder.bomLength = 2;
            } else if (TextUtils.equals(encoding, "UTF-16LE"))
            {
                holder.charset = "UTF-16LE";
                holder.bomLength = 2;
            } else if (TextUtils.equals(encoding, ""))
            {
                holder.charset = "UTF-8";
                holder.bomLength = 0;
            }

            holder.fileLength = raf.length();

            // end 0 means the file end, and offset is raised to the mark length; e.g. end 0 and
            // offset 0 on a 5000-byte UTF-8 file map bytes 3 to 5000.
            if (end == 0L)
            {
                end = raf.length();
            }
            if (offset < holder.bomLength)
            {
                offset = holder.bomLength;
            }
            holder.start = offset;
            holder.end = end;

            // Decoding finishes on the next line, before finally closes the file, so the holder
            // keeps decoded characters rather than the open file.
            MappedByteBuffer bb = raf.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, offset, (int) (end - offset));

            holder.text = Charset.forName(holder.charset).decode(bb.asReadOnlyBuffer());

            return holder;

        } catch (Exception e)
        {
            ALog.printStackTrace(e);
        } finally
        {
            if (raf != null)
            {
                try
                {
                    raf.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 在达到指定位置时插入页内占位块
     */
    public void insertPageBlock(ArrayList<LayoutItem> items, LayoutItem curItem, LayoutItem preItem, TextPage page)
    {
        // Places one full-width block of insertion.height per page, at the first line whose top
        // reaches insertion.minTop. The block is stored in page.insertedItem even when it does not
        // fit, with insertedOverflow set; only a fitting block enters items, and the items at that
        // line are pushed below it with offsetBy. A preItem still carried from a wrap is checked
        // first, so the block goes above both characters of the pair.
        if (page.insertion != null && page.insertedItem == null)
        {
            if (preItem != null && preItem.rect.top >= page.insertion.minTop)
            {
                // Spans the whole page width from 0, not just the content rectangle, and takes the
                // file offset of the item it precedes.
                LayoutItem block = new LayoutItem('\ue003');
                block.rect.left = 0.0f;
                block.rect.top = preItem.rect.top;
                block.rect.bottom = block.rect.top + page.insertion.height + textStyle.lineSpacing;
                block.rect.right = pageWidth;
                block.height = page.insertion.height;
                block.width = block.rect.width();
                block.type = 11;
                block.offset = preItem.offset;
                page.insertedItem = block;
                page.insertedOverflow = block.exceeds(pageRect);
                if (!page.insertedOverflow)
                {
                    // preItem was added to items on the previous step; removing and re-adding it
                    // puts it after the block in drawing order.
                    items.remove(preItem);
                    items.add(block);
                    items.add(preItem);
                    preItem.offsetBy(block);
                    curItem.offsetBy(block);
                }
            } else if (curItem.rect.top >= page.insertion.minTop)
            {
                LayoutItem block = new LayoutItem('\ue003');
                block.rect.left = 0.0f;
                block.rect.top = curItem.rect.top;
                block.rect.bottom = block.rect.top + page.insertion.height + textStyle.lineSpacing;
                block.rect.right = pageWidth;
                block.height = page.insertion.height;
                block.width = block.rect.width();
                block.type = 11;
                block.offset = curItem.offset;
                page.insertedItem = block;
                page.insertedOverflow = block.exceeds(pageRect);
                if (!page.insertedOverflow)
                {
                    items.add(block);
                    curItem.offsetBy(block);
                }
            }
        }
    }

    /**
     * @return 分页结果
     */
    public ArrayList<TextPage> layoutPages(TextContentHolder holder, boolean isChapterStart, ReaderView readerView)
    {
        // Each character becomes a LayoutItem placed by layoutItem, with offset set to the file
        // byte position just after it, summed by getByteLength from holder.start; e.g. UTF-8 from
        // 3 with "A中" gives 4 then 7. Returns null for a missing holder or text and an empty list
        // for empty text.
        if (holder == null || holder.text == null)
        {
            return null;
        }

        ArrayList<LayoutItem> items = new ArrayList<>();
        ArrayList<TextPage> pages = new ArrayList<>();
        // Seed item from which the first character is classified and positioned.
        LayoutItem preItem = LayoutItem.createFirst(pageRect, layoutConfig, isChapterStart);
        int pageIndex = 0;
        long offset = holder.start;
        TextPage page = new TextPage(0);
        page.init(pageRect, readerView);

        for (int i = 0; i < holder.text.length(); i++)
        {
            char ch = holder.text.charAt(i);
            offset += (long) getByteLength(ch, holder.charset);
            LayoutItem curItem = new LayoutItem(ch);

            // preItem survives only when it was pulled onto the next line with curItem, so the
            // page-break checks below move the pair together.
            if (!layoutItem(curItem, preItem))
            {
                preItem = null;
            }
            curItem.offset = offset;
            insertPageBlock(items, curItem, preItem, page);

            // A carried preItem that crosses the bottom closes the page without it; both items
            // then start the new page at the top, where a pending insertion is tried again.
            if (preItem != null && preItem.exceeds(pageRect))
            {
                // 上一个字符随当前字符一起移到下一页
                items.remove(preItem);
                page.setItems(items);
                items.clear();
                pages.add(page);
                pageIndex++;
                page = new TextPage(pageIndex);
                page.init(pageRect, readerView);
                preItem.moveToTop(pageRect, textStyle.lineSpacing);
                curItem.moveToTop(pageRect, textStyle.lineSpacing);
                insertPageBlock(items, curItem, preItem, page);

                // Still past the bottom after moving to the top, e.g. when an inserted block
                // pushed them down, so one more page is closed and the pair moved again.
                if (preItem.exceeds(pageRect))
                {
                    page.setItems(items);
                    items.clear();
                    pages.add(page);
                    pageIndex++;
                    page = new TextPage(pageIndex);
                    page.init(pageRect, readerView);
                    preItem.moveToTop(pageRect, textStyle.lineSpacing);
                    curItem.moveToTop(pageRect, textStyle.lineSpacing);
                }
                // insertPageBlock may have added preItem after the block already
                if (!items.contains(preItem))
                {
                    items.add(preItem);
                }
                items.add(curItem);
            } else if (curItem.exceeds(pageRect))
            {
                // Same page break for a lone item; preItem here is either null or a carried item
                // that still fits.
                page.setItems(items);
                items.clear();
                pages.add(page);
                pageIndex++;
                page = new TextPage(pageIndex);
                page.init(pageRect, readerView);
                curItem.moveToTop(pageRect, textStyle.lineSpacing);
                insertPageBlock(items, curItem, preItem, page);

                if (curItem.exceeds(pageRect))
                {
                    page.setItems(items);
                    items.clear();
                    pages.add(page);
                    pageIndex++;
                    page = new TextPage(pageIndex);
                    page.init(pageRect, readerView);
                    curItem.moveToTop(pageRect, textStyle.lineSpacing);
                }
                items.add(curItem);
            } else
            {
                items.add(curItem);
            }

            preItem = curItem;
        }

        // Flushes the items of the last, partly filled page.
        if (items.size() > 0)
        {
            page.setItems(items);
            pages.add(page);
            items.clear();
        }

        // A final page that isBlank reports as blank is removed; otherwise markLast flags it.
        if (pages.size() > 0)
        {
            TextPage lastPage = pages.get(pages.size() - 1);
            if (lastPage.isBlank())
            {
                pages.remove(lastPage);
            } else
            {
                lastPage.markLast();
            }
        }

        return pages;
    }

    /**
     * Title and body characters are drawn at a baseline of top minus the font ascent, e.g. top 100
     * and ascent -40 give 140; dividers as a bar in the title color; images centered. Newlines,
     * placeholders and inserted blocks fall to default and draw nothing.
     */
    private void drawItem(Canvas canvas, LayoutItem item)
    {
        switch (item.type)
        {
            case 4:
                canvas.drawText(new char[]
                        {
                                item.ch
                        }, 0, 1, item.rect.left, item.rect.top - titleMetrics.ascent, titlePaint);
                // Underline starts at top plus the item's height, which excludes lineSpacing, so
                // it sits just under the glyphs with underlineHeight thickness.
                if (item.selected)
                {
                    // 选中下划线
                    float lineTop = item.rect.top + item.height;
                    canvas.drawRect(item.rect.left, lineTop, item.rect.right,
                            lineTop + layoutConfig.underlineHeight, fillPaint);
                }
                break;
            case 5:
                canvas.drawRect(item.rect.left, item.rect.top, item.rect.right,
                        item.rect.top + item.height, titlePaint);
                break;
            case 6:
            case 9:
                canvas.drawText(new char[]
                        {
                                item.ch
                        }, 0, 1, item.rect.left, item.rect.top - bodyMetrics.ascent, bodyPaint);
                if (item.selected)
                {
                    // 选中下划线
                    float lineTop = item.rect.top + item.height;
                    canvas.drawRect(item.rect.left, lineTop, item.rect.right,
                            lineTop + layoutConfig.underlineHeight, fillPaint);
                }
                break;
            case 8:
                if (item.bitmap != null && !item.bitmap.isRecycled())
                {
                    // 图片水平居中
                    float left = pageRect.left + (pageRect.width() - item.width) / 2.0f;
                    item.rect.left = left;
                    item.rect.right = item.width + left;
                    canvas.drawBitmap(item.bitmap, left, item.rect.top, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param canvas canvas
     */
    public void drawBackground(Canvas canvas)
    {
        // Stretches the scheme's background bitmap over the whole page, or fills with its
        // background color when there is no bitmap; with no scheme nothing is drawn.
        if (colorScheme != null)
        {
            Bitmap bitmap = colorScheme.getBackground(context, pageWidth, pageHeight);
            if (bitmap != null)
            {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(0, 0, pageWidth, pageHeight), null);
            } else
            {
                canvas.drawColor(colorScheme.backgroundColor);
            }
        }
    }

    /**
     * @param canvas  canvas
     * @param chapter chapter
     * @param page    page
     */
    public void drawPage(Canvas canvas, BookChapter chapter, TextPage page)
    {
        // The page prepares itself against this layout, then paint colors are set from the scheme
        // and config because the paints are shared by all pages. Selection is refreshed per item
        // only when a chapter is given; otherwise items keep their last flag.
        if (page != null && page.items != null)
        {
            page.prepare(this);
            titlePaint.setColor(colorScheme.titleColor);
            bodyPaint.setColor(colorScheme.textColor);
            fillPaint.setColor(layoutConfig.underlineColor);
            for (LayoutItem item : page.items)
            {
                if (chapter != null)
                {
                    item.selected = chapter.isSelected(item);
                }
                drawItem(canvas, item);
            }
        }
    }

    /**
     * Encoded size of one char, used to track file offsets. UTF-8: 1 below 128, 2 from 128 to
     * 2047, 3 above, e.g. 'A' 1, 'é' 2, '中' 3. UTF-16 is always 2; any other charset gives 1 for
     * ASCII and 2 otherwise.
     */
    private int getByteLength(int ch, String charset)
    {
        int length = 2;
        if (ch == 57347)
        {
            // 插入的占位块不占文件字节
            length = 0;
        } else if (TextUtils.equals(charset, "UTF-8"))
        {
            // Values 128..2047 skip this test and keep the default 2.
            if (ch < 128 || ch > 2047)
            {
                length = ch >= 2048 && ch <= 65535 ? 3 : 1;
            }
        } else if (!TextUtils.equals(charset, "UTF-16LE") && !TextUtils.equals(charset, "UTF-16BE") && ch <= 127)
        {
            length = 1;
        }
        return length;
    }

    /**
     * 将页面剩余高度分摊到各行，并逐行两端对齐
     *
     * @param items 页面字符
     */
    public void adjustPage(List<LayoutItem> items)
    {
        // Counts line changes, and if the gap below the last line is positive but under two body
        // line heights, spreads it evenly so the last line ends on pageRect.bottom; larger gaps,
        // as on a short final page, are left alone. Each line then goes through adjustLine with
        // its index.
        float lineExtra = 0.0f;
        if (items.size() != 0)
        {
            float top = items.get(0).rect.top;
            int size = items.size();
            int lineCount = 0;
            // A new line is a top greater than the running top; a lower top keeps the running
            // value, so lineCount ends as the number of lines minus one.
            for (int i = 0; i < size; i++)
            {
                float itemTop = items.get(i).rect.top;
                if (itemTop > top)
                {
                    lineCount++;
                } else
                {
                    itemTop = top;
                }
                top = itemTop;
            }

            LayoutItem lastItem = items.get(size - 1);
            float remain = pageRect.bottom - lastItem.rect.top - lastItem.height;
            if (lineCount > 0 && remain > 0.0f && remain < getMetricsHeight(bodyMetrics) * 2.0f)
            {
                lineExtra = remain / lineCount;
            }

            float lineTop = items.get(0).rect.top;
            int lineIndex = 0;
            int lineStart = 0;
            // Same grouping as the count above, so each line's lineIndex matches its share of the
            // gap.
            for (int i = 0; i < size; i++)
            {
                float itemTop = items.get(i).rect.top;
                if (itemTop > lineTop)
                {
                    adjustLine(items, lineStart, i - 1, lineIndex, lineExtra);
                    lineIndex++;
                    lineStart = i;
                } else
                {
                    itemTop = lineTop;
                }
                lineTop = itemTop;
            }
            adjustLine(items, lineStart, size - 1, lineIndex, lineExtra);
        }
    }

    /**
     * 将一行的剩余宽度分摊到各字符，并按行序号下移
     */
    public void adjustLine(List<LayoutItem> items, int start, int end, int lineIndex, float lineExtra)
    {
        // The gap between the last item and pageRect.right is spread only when positive and under
        // two spaceWidth, so longer gaps, as on a paragraph's last line, stay ragged. Item k from
        // start shifts right by k shares and its right edge by k+1, so the last item reaches the
        // margin; the line also moves down by lineIndex times lineExtra. Edges are clamped to the
        // content rectangle.
        float charExtra = 0.0f;
        if (start >= 0)
        {
            LayoutItem lastItem = items.get(end);
            float remain = pageRect.right - lastItem.rect.left - lastItem.width;
            if (remain > 0.0f && remain < spaceWidth * 2.0f)
            {
                // Example: 20 px left over items 0..4 gives 5 px each; the last item moves 20 px.
                charExtra = remain / (end - start);
            }
            for (int i = start; i <= end; i++)
            {
                LayoutItem item = items.get(i);
                item.rect.left = item.rect.left + (i - start) * charExtra;
                item.rect.right = item.rect.right + (i - start + 1) * charExtra;
                if (item.rect.right > pageRect.right)
                {
                    item.rect.right = pageRect.right;
                }
                item.rect.top = item.rect.top + lineIndex * lineExtra;
                // Bottom grows by one share more than the top so line rectangles stay contiguous
                // after spreading.
                item.rect.bottom = item.rect.bottom + (lineIndex + 1) * lineExtra;
                if (item.rect.bottom > pageRect.bottom)
                {
                    item.rect.bottom = pageRect.bottom;
                }
            }
        }
    }

    /**
     * Trims one char at a time until the text plus three dots fits maxWidth under the header
     * paint, then appends the dots; text that already fits, or null, is returned as is. An
     * exception is printed and the text trimmed so far is returned.
     */
    private String ellipsize(String text, float maxWidth)
    {
        if (text == null)
        {
            text = null;
        } else
        {
            try
            {
                if (headerPaint.measureText(text) > maxWidth)
                {
                    float dotsWidth = headerPaint.measureText("...");
                    do
                    {
                        text = text.substring(0, text.length() - 1);
                    } while (headerPaint.measureText(text) + dotsWidth > maxWidth);
                    text = text + "...";
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * @param canvas  canvas
     * @param chapter chapter
     * @param bitmap  页眉右侧图片
     */
    public void drawHeader(Canvas canvas, BookChapter chapter, Bitmap bitmap)
    {
        // Draws headerLeft at the left margin and either the bitmap or headerRight at the right
        // edge, within 90% of the content width. Without a bitmap the right text gets at most half
        // and the left the rest, e.g. width 1000 gives 900 and a 200-wide right text leaves 700;
        // with a bitmap the left text gets 900 minus its width. Empty texts become a single space.
        if (chapter != null)
        {
            headerPaint.setColor(this.colorScheme.headerColor);
            String leftText = TextUtils.isEmpty(chapter.headerLeft) ? " " : chapter.headerLeft;
            String rightText;
            if (TextUtils.isEmpty(chapter.headerRight))
            {
                rightText = " ";
            } else
            {
                rightText = chapter.headerRight;
            }

            float maxWidth = pageRect.width() * 0.9f;
            float leftWidth;
            if (bitmap != null)
            {
                leftWidth = maxWidth - bitmap.getWidth();
            } else
            {
                rightText = ellipsize(rightText, maxWidth / 2.0f);
                leftWidth = maxWidth - headerPaint.measureText(rightText);
            }
            String leftShown = ellipsize(leftText, leftWidth);

            float y = layoutConfig.headerY;
            // headerY is a baseline unless headerAlignTop, when it marks the text top; subtracting
            // the negative ascent turns it into a baseline.
            if (layoutConfig.headerAlignTop)
            {
                y = layoutConfig.headerY - headerPaint.getFontMetrics().ascent;
            }

            // Alignment is set before each draw because the same paint draws both sides.
            headerPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(leftShown, layoutConfig.marginLeft, y, headerPaint);

            if (bitmap != null && !bitmap.isRecycled())
            {
                // Right-aligned to the content edge with its top one text size above the baseline.
                canvas.drawBitmap(bitmap, pageRect.right - bitmap.getWidth(), y - headerPaint.getTextSize(), null);
            } else
            {
                headerPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(rightText, pageRect.right, y, headerPaint);
            }
        }
    }

    /**
     * Current wall-clock time in the format fixed by the constructor.
     */
    private String getTimeText()
    {
        return timeFormat.format(Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * 绘制页码、时间和电量
     */
    public void drawFooter(Canvas canvas, BookChapter chapter, TextPage page, BatteryInfo battery)
    {
        // Draws the page count at the left margin, the clock right-aligned just before the
        // battery, and a battery icon ending at the right margin. Draws nothing unless chapter,
        // its source, page and battery are all present.
        if (chapter != null && chapter.source != null && page != null && battery != null)
        {
            // index + 1 is added as numbers before the string join, so index 2 of 12 pages prints
            // 3/12.
            String progress = page.index + 1 + "/" + chapter.pages.size();
            float left = layoutConfig.marginLeft;
            float batteryHeadLeft = pageWidth - layoutConfig.marginRight;
            float batteryLeft = batteryHeadLeft - layoutConfig.batteryWidth;
            float baseline = pageHeight - layoutConfig.footerMargin;

            footerPaint.setColor(this.colorScheme.footerColor);
            footerPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(progress, left, baseline, footerPaint);
            footerPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(getTimeText(), batteryLeft - layoutConfig.batteryGap, baseline, footerPaint);

            // 电池外框
            RectF rect = new RectF();
            // Inset by half the stroke so the outline stays inside the batteryWidth by
            // batteryHeight box whose bottom lies footerMargin above the page bottom.
            rect.left = layoutConfig.batteryStroke / 2.0f + batteryLeft;
            rect.top = pageHeight - layoutConfig.footerMargin - layoutConfig.batteryHeight
                    + layoutConfig.batteryStroke / 2.0f;
            rect.right = layoutConfig.batteryWidth + batteryLeft - layoutConfig.batteryStroke / 2.0f;
            rect.bottom = pageHeight - layoutConfig.footerMargin - layoutConfig.batteryStroke / 2.0f;
            // Style changes on footerPaint persist between calls, so stroke mode is set here for
            // the outline and fill mode below for the terminal and level.
            footerPaint.setStyle(Paint.Style.STROKE);
            footerPaint.setStrokeWidth(layoutConfig.batteryStroke);
            canvas.drawRect(rect, footerPaint);

            // 电池正极
            rect.left = batteryHeadLeft;
            // Terminal covers the middle two thirds of the battery height and is 1.5 strokes wide,
            // just right of the body.
            rect.top = pageHeight - layoutConfig.footerMargin - layoutConfig.batteryHeight * 5.0f / 6.0f;
            rect.right = layoutConfig.batteryStroke * 1.5f + batteryHeadLeft;
            rect.bottom = pageHeight - layoutConfig.footerMargin - layoutConfig.batteryHeight * 1.0f / 6.0f;
            footerPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, footerPaint);

            // 电量
            int footerColor = this.colorScheme.footerColor;
            // With useLevelColor, one color below level 20, another below 90 and a third from 90
            // up; otherwise the footer color.
            int levelColor = battery.useLevelColor
                    ? battery.level < 20 ? -2130771968 : battery.level < 90 ? -12176 : -2147418368
                    : footerColor;
            // Example: width 60, stroke 4, padding 2 and level 50 give levelWidth 27, so the fill
            // runs from 6 to 27 px past batteryLeft.
            float levelWidth = (layoutConfig.batteryWidth - layoutConfig.batteryStroke - layoutConfig.batteryPadding)
                    * battery.level / 100.0f;
            rect.left = layoutConfig.batteryStroke + batteryLeft + layoutConfig.batteryPadding;
            rect.top = pageHeight - layoutConfig.footerMargin - layoutConfig.batteryHeight
                    + layoutConfig.batteryStroke + layoutConfig.batteryPadding;
            rect.right = levelWidth + batteryLeft;
            rect.bottom = pageHeight - layoutConfig.footerMargin - layoutConfig.batteryStroke
                    - layoutConfig.batteryPadding;
            footerPaint.setColor(levelColor);
            canvas.drawRect(rect, footerPaint);
        }
    }
}
