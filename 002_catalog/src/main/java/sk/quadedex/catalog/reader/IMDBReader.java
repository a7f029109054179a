/*
 * Looks up movies on IMDb and turns their pages into readable summaries, using Swing's HTML parser
 * with a callback for each task. getLinks sends a search query and collects title links from the
 * results page into a TreeMap whose keys are a zero-padded running number plus the link text. If
 * the page that comes back is not the search page, getLinks stores the query itself as the only
 * hit. getInfo fetches one such link and uses a stateful callback to turn labelled sections
 * (title, director, cast and so on) into label/value rows, either as an HTML table or as plain
 * text, chosen by the content type given to the constructor. convertHTMLToString flattens such
 * HTML back into text, breaking lines at br tags and row ends.
 */
package sk.quadedex.catalog.reader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.BreakIterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class IMDBReader
    {
        /**
         * Compared case-insensitively with "text/html" in getInfo; any other value, including
         * null, selects plain-text output.
         */
        private String _contentType = null;

        /**
         * Proxy values go into the JVM-wide system properties, so they affect every URL connection
         * in the process, and the most recently constructed reader's settings apply to all
         * readers. Properties rejects null values, so a null proxy argument makes put throw
         * NullPointerException.
         */
        public IMDBReader(String contentType, String useProxy, String proxyHost, String proxyPort)
            {
                // set up proxy
                Properties systemSettings = System.getProperties();
                systemSettings.put("proxySet", useProxy);
                systemSettings.put("proxyHost", proxyHost);
                systemSettings.put("proxyPort", proxyPort);
                System.setProperties(systemSettings);

                _contentType = contentType;
            }

        /**
         * Platform line separator: the line break in plain output and in convertHTMLToString, and
         * also appended after each value in HTML rows.
         */
        public static final String EOL = System.getProperty("line.separator");

        /**
         * Replaces the four markup-significant characters with entities, for example "Tom & Jerry
         * <1>" becomes "Tom &amp; Jerry &lt;1&gt;". Single quotes and all other characters pass
         * through unchanged, and a null text throws at text.length().
         */
        private static String escapeHtml(String text)
            {
                StringBuilder out = new StringBuilder(text.length());
                for (int i = 0; i < text.length(); i++)
                {
                    char c = text.charAt(i);
                    switch (c)
                    {
                        case '&': out.append("&amp;"); break;
                        case '<': out.append("&lt;"); break;
                        case '>': out.append("&gt;"); break;
                        case '"': out.append("&quot;"); break;
                        default: out.append(c);
                    }
                }
                return out.toString();
            }

        /**
         * Each text node is trimmed and appended with no separator, so text from adjacent nodes
         * can run together; spacing and line breaks come only from the tag handlers below. If
         * parsing fails, the text collected up to that point is returned.
         */
        public static String convertHTMLToString(String htmlText) {
            final StringBuffer plainText = new StringBuffer();
            try
                {
                    Reader rd = new StringReader(htmlText);
                    HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback()
                        {
                            public void handleText(char[] data, int pos)
                                {
                                    String stringData = new String(data);
                                    plainText.append(stringData.trim());
                                }

                            public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos)
                                {
                                    // The endsWith check collapses consecutive br tags into a
                                    // single line break.
                                    if (t.equals(HTML.Tag.BR) && !plainText.toString().endsWith(EOL))
                                        plainText.append(EOL);
                                }

                            public void handleEndTag(HTML.Tag t, int pos)
                                {
                                    if(t.equals(HTML.Tag.TR) && !plainText.toString().endsWith(EOL))
                                        plainText.append(EOL);
                                    // Closing a cell adds one space. A cell whose text was "Cast:"
                                    // leaves the buffer ending in "Cast: ", so a line break
                                    // follows and the cast table starts on its own line.
                                    if(t.equals(HTML.Tag.TD))
                                    {
                                        if(!plainText.toString().endsWith(" "))
                                            plainText.append(" ");
                                        if(plainText.toString().endsWith("Cast: "))
                                            plainText.append(EOL);
                                    }
                                }
                        };

                    // The third argument tells the parser to ignore charset declarations inside
                    // the document, since the text is already a Java string.
                    new ParserDelegator().parse(rd, callback, true);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            return plainText.toString();
        }

        /**
         * Demo: searches for "Lion King" in HTML mode with no proxy and prints each key followed
         * by its link. Any exception is swallowed and nothing is printed for it.
         */
        public static void main(String args[])
            {
                try
                    {
                        IMDBReader reader = new IMDBReader("text/html", "false", "", "");
                        TreeMap<String, String> links = reader.getLinks("Lion King");
                        for (String movie : links.keySet()) {
                            System.out.println(movie);
                            System.out.println(links.get(movie));
                        }
                    } catch (Exception evt) {
                    }
            }

        /**
         * Only spaces in the link are encoded (as %20); other characters go into the URL
         * unchanged. The returned string is empty or partial if the fetch or the parse fails.
         */
        public String getInfo(String link)
            {
                boolean html = "text/html".equalsIgnoreCase(_contentType);

                final StringBuffer info = new StringBuffer();
                try
                    {
                        URL url = new URL(link.replaceAll(" ", "%20"));
                        // InputStreamReader without a charset decodes the page with the platform
                        // default encoding.
                        Reader rd = new InputStreamReader(url.openStream());

                        HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback()
                            {
                                // Each section flag is raised when its label text appears and
                                // cleared when the tag that ends that section calls appendInfo.
                                // All sections share _buffer, so a new label discards text still
                                // collected for an open section.
                                private boolean _trBlock = false;
                                private boolean _tableBlock = false;
                                private boolean _director = false;
                                private boolean _writer = false;
                                private boolean _genre = false;
                                private boolean _tagline = false;
                                private boolean _plot = false;
                                private boolean _userRating = false;
                                private boolean _runtime = false;
                                private boolean _country = false;
                                private boolean _awards = false;

                                private boolean _cast = false;
                                private boolean _castLastLine = false;

                                // Three states: null until the first H1 starts, true until the
                                // next text node, then false for good. Only the first text node
                                // after the first H1 becomes the title.
                                private Boolean _title = null;

                                private StringBuffer _buffer = null;
                                private StringBuffer _castBuffer = null;

                                // Uses the word BreakIterator's segments, which include whitespace
                                // and punctuation as separate segments. Each segment is appended
                                // followed by a space and counts as length+1. A break is emitted
                                // after the segment that pushes the count past 80, so a line can
                                // run somewhat longer than 80 before it breaks.
                                private String wrapData(String data, boolean html)
                                {
                                    StringBuffer outData = new StringBuffer("");
                                    int lineSize = 0;
                                    BreakIterator boundary = BreakIterator.getWordInstance();
                                    boundary.setText(data);
                                    int start = boundary.first();
                                    for (int end = boundary.next();
                                         end != BreakIterator.DONE;
                                         start = end, end = boundary.next())
                                    {
                                        String word = data.substring(start,end);
                                        // In HTML mode the escaped text contains entities such as
                                        // "&amp;", which the iterator splits at '&'. Extending the
                                        // segment to the boundary after the next ';' keeps the
                                        // entity whole, so no space or break lands inside it.
                                        if (html && word.equals("&"))
                                        {
                                            int semi = data.indexOf(';', end);
                                            if (semi >= 0)
                                            {
                                                end = boundary.following(semi);
                                                word = data.substring(start, end);
                                            }
                                        }
                                        outData.append(word);
                                        outData.append(" ");
                                        lineSize += word.length() + 1;
                                        if(lineSize > 80)
                                        {
                                            if (html)
                                                outData.append("<br>");
                                            else
                                                outData.append(EOL);
                                            lineSize = 0;
                                        }
                                    }
                                    return outData.toString();
                                }

                                // Writes one label/value row from _buffer, so a section label must
                                // have created the buffer first. The value is trimmed and a
                                // trailing "(more)" link text is dropped. In HTML mode the row is
                                // <tr><td valign=top><b>label </b></td><td>value</td></tr>, with
                                // EOL just before the closing cell tags.
                                private void appendInfo(String title, boolean wrap)
                                    {
                                        if (html)
                                            info.append("<tr><td valign=\"top\"><b>");
                                        info.append(title);
                                        info.append(" ");
                                        if (html)
                                            info.append("</b></td><td>");
                                        String data = _buffer.toString().trim();
                                        if(data.endsWith("(more)"))
                                            data = data.substring(0, data.length() - "(more)".length());
                                        if(wrap)
                                            data = wrapData(data, html);
                                        info.append(data);
                                        info.append(EOL);
                                        if (html)
                                            info.append("</td></tr>");
                                    }

                                public void handleText(char[] data, int pos)
                                    {
                                        // Emits the title row immediately, since the title is a
                                        // single text node and needs no closing tag.
                                        if ((_title != null) && _title)
                                        {
                                            _buffer = new StringBuffer();
                                            if (html)
                                                _buffer.append(escapeHtml(new String(data)));
                                            else
                                                _buffer.append(data);
                                            appendInfo("Title          :", false);
                                            _title = false;
                                        }
                                        // Inside a table, a text node starting with "Cast
                                        // overview" opens the cast block. Later text nodes become
                                        // cells in the current cast row, which handleStartTag
                                        // creates at each TR.
                                        if(_tableBlock)
                                        {
                                            if(!_cast && new String(data).startsWith("Cast overview"))
                                            {
                                                _cast = true;
                                                _buffer = new StringBuffer();
                                                if (html)
                                                    _buffer.append("<table>");
                                            }
                                            else if(_cast)
                                            {
                                                String stringData = new String(data).trim();
                                                // A cell ending in "(more)" marks the last cast
                                                // line: its text is still added to the row buffer,
                                                // but from then on handleEndTag adds no more rows to
                                                // the cast.
                                                if(stringData.endsWith("(more)"))
                                                {
                                                    _castLastLine = true;
                                                    stringData = stringData.substring(0, stringData.length() - "(more)".length());
                                                }
                                                if(stringData.length() > 0)
                                                {
                                                    if (html)
                                                        _castBuffer.append("<td>");
                                                    _castBuffer.append(html ? escapeHtml(stringData) : stringData);
                                                    if (html)
                                                        _castBuffer.append("</td>");
                                                }
                                            }
                                        }
                                        // A label is recognised only when a whole text node equals
                                        // it exactly. Each label opens its section and starts a
                                        // fresh buffer.
                                        if (new String(data).equals("Directed by"))
                                        {
                                            _director = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if (new String(data).equals("Writing credits"))
                                        {
                                            _writer = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if (new String(data).equals("Genre:"))
                                        {
                                            _genre = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if(new String(data).equals("Tagline:"))
                                        {
                                            _tagline = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if(new String(data).equals("Plot Outline:"))
                                        {
                                            _plot = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if (new String(data).equals("User Rating:"))
                                        {
                                            _userRating = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if (new String(data).equals("Runtime:"))
                                        {
                                            _runtime = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if (new String(data).equals("Country:"))
                                        {
                                            _country = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if (new String(data).equals("Awards:"))
                                        {
                                            _awards = true;
                                            _buffer = new StringBuffer();
                                        }
                                        else if(_director || _writer || _genre || _tagline || _plot || _userRating || _runtime || _country || _awards)
                                        {
                                            if (html)
                                                _buffer.append(escapeHtml(new String(data)));
                                            else
                                                _buffer.append(data);
                                            _buffer.append(" ");
                                        }
                                    }

                                // Tag starts close sections. A B tag, where the next bold label
                                // begins, closes at most one of director, genre, tagline, runtime
                                // or country, in that priority order. A TABLE tag closes the user
                                // rating, and an A tag closes the plot outline or the awards.
                                public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos)
                                    {
                                        // Only the first H1 counts, because _title leaves null at
                                        // that point and never returns to it.
                                        if ((_title == null) && t.equals(HTML.Tag.H1))
                                            _title = true;
                                        if (t.equals(HTML.Tag.B))
                                        {
                                            if (_director)
                                            {
                                                appendInfo("Directed by    :", false);
                                                _director = false;
                                            }
                                            else if (_genre)
                                            {
                                                appendInfo("Genre          :", false);
                                                _genre = false;
                                            }
                                            else if(_tagline)
                                            {
                                                appendInfo("Tagline        :", true);
                                                _tagline = false;
                                            }
                                            else if(_runtime)
                                            {
                                                appendInfo("Runtime        :", false);
                                                _runtime = false;
                                            }
                                            else if(_country)
                                            {
                                                appendInfo("Country        :", false);
                                                _country = false;
                                            }
                                        }
                                        // _tableBlock is a single flag, so the end of any nested
                                        // table clears it even when an outer table is still open.
                                        if(t.equals(HTML.Tag.TABLE))
                                        {
                                            _tableBlock = true;
                                            if (_userRating)
                                            {
                                                appendInfo("User rating    :", false);
                                                _userRating = false;
                                            }
                                        }
                                        // Each table row inside the cast block gets its own
                                        // buffer, opened with <tr> in HTML mode.
                                        if(t.equals(HTML.Tag.TR))
                                        {
                                            _trBlock = true;
                                            if(_cast)
                                            {
                                                _castBuffer = new StringBuffer();
                                                if (html)
                                                    _castBuffer.append("<tr>");
                                            }
                                        }
                                        if(t.equals(HTML.Tag.A))
                                        {
                                            if(_plot)
                                            {
                                                appendInfo("Plot Outline   :", true);
                                                _plot = false;
                                            }
                                            else if (_awards)
                                            {
                                                appendInfo("Awards         :", false);
                                                _awards = false;
                                            }
                                        }
                                    }

                                public void handleEndTag(HTML.Tag t, int pos)
                                    {
                                        // Writing credits end at the first cell close after their
                                        // label, unlike the other sections, which end at a tag
                                        // start.
                                        if (t.equals(HTML.Tag.TD) && _writer)
                                        {
                                            appendInfo("Writing credits:", false);
                                            _writer = false;
                                        }
                                        // The end of the table that holds the cast emits all
                                        // collected cast rows as one "Cast:" row. In HTML mode
                                        // that row holds a nested table.
                                        if(t.equals(HTML.Tag.TABLE))
                                        {
                                            _tableBlock = false;
                                            if(_cast)
                                            {
                                                if (html)
                                                    _buffer.append("</table>");
                                                appendInfo("Cast:", false);
                                                _cast = false;
                                            }
                                        }
                                        if(t.equals(HTML.Tag.TR))
                                        {
                                            _trBlock = false;
                                            // A row is added to the cast only if it has content
                                            // and the "(more)" line has not yet been seen, so that
                                            // row and any later rows are left out.
                                            if(_cast && !_castLastLine && _castBuffer != null && _castBuffer.length() > 0)
                                            {
                                                if (html)
                                                    _castBuffer.append("</tr>");
                                                _castBuffer.append(EOL);
                                                _buffer.append(_castBuffer);
                                            }
                                        }
                                    }
                            };

                        // In HTML mode the rows are wrapped in a single document and table. If
                        // parsing throws, the closing tags are not appended.
                        if (html)
                            info.append("<html><body><table>");
                        try
                            {
                                new ParserDelegator().parse(rd, callback, true);
                            }
                        finally
                            {
                                rd.close();
                            }
                        if (html)
                            info.append("</table></body></html>");
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                return info.toString();
            }

        /**
         * The movie text is appended to the query URL-encoded. Returns an empty map if nothing
         * matches or the request fails.
         */
        public TreeMap<String, String> getLinks(final String movie)
            {
                final TreeMap<String, String> links = new TreeMap<String, String>();
                final StringBuffer query = new StringBuffer("http://www.imdb.com/find?q=");
                query.append(URLEncoder.encode(movie, StandardCharsets.UTF_8));
                query.append(";s=all");

                try
                    {
                        URL url = new URL(query.toString().replaceAll(" ", "%20"));
                        // If getInputStream throws, for example on an error status, the query is
                        // printed and the error stream is parsed instead.
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        InputStream is = null;
                        try
                            {
                                is = connection.getInputStream();
                            }
                        catch (IOException e)
                        {
                            System.out.println(query.toString());
                            is = connection.getErrorStream();
                            // Without any response there is no error page either.
                            if (is == null)
                                throw e;
                        }
                        Reader rd = new InputStreamReader(is);

                        HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback()
                            {
                                // Stays true while parsing the search results. It turns false once
                                // the page title shows a page other than the search page, which
                                // stops all further link collection.
                                private boolean _searchPage = true;
                                private boolean _link = false;
                                private boolean _title = false;
                                private StringBuffer _linkText = null;
                                private String _linkAddress = null;

                                public void handleText(char[] data, int pos)
                                    {
                                        if(_title)
                                        {
                                            String stringData = new String(data);
                                            // a title other than the search page means IMDb went straight to the movie
                                            if(!stringData.equalsIgnoreCase("IMDb Search"))
                                            {
                                                // The query URL itself is stored as the link, so
                                                // getInfo fetches the same URL and gets that page
                                                // again. "001." makes it sort first.
                                                links.put("001. " + movie, query.toString());
                                                _searchPage = false;
                                            }
                                            _title = false;
                                        }
                                        if(_searchPage)
                                        {
                                            if(_link)
                                            {
                                                // Link text may arrive in several text nodes inside
                                                // one anchor; all of them are concatenated.
                                                _linkText.append(data);
                                            }
                                        }
                                    }

                                public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos)
                                {
                                    if(t.equals(HTML.Tag.TITLE))
                                        _title = true;
                                    if(_searchPage)
                                    {
                                        if(t.equals(HTML.Tag.A))
                                        {
                                            String linkAddress = (String)a.getAttribute(HTML.Attribute.HREF);
                                            // Only anchors whose href starts with "/title/t" count
                                            // as results. The relative path is made absolute by
                                            // prefixing the site's base address.
                                            if(linkAddress != null && linkAddress.startsWith("/title/t"))
                                            {
                                                _link = true;
                                                _linkAddress = "http://www.imdb.com" + linkAddress;
                                                _linkText = new StringBuffer();
                                            }
                                        }
                                    }
                                }

                                public void handleEndTag(HTML.Tag t, int pos)
                                {
                                    if(_searchPage)
                                    {
                                        if (t.equals(HTML.Tag.A) && _link)
                                        {
                                            // If several anchors share an address, the first one
                                            // names the entry and the rest are ignored.
                                            // containsValue scans the whole map.
                                            if (!links.containsValue(_linkAddress))
                                            {
                                                // zero-padded running number keeps the map ordered as found
                                                String movieID = "" + (links.size() + 1);
                                                // Worked example: with 4 entries, movieID is "5",
                                                // the prefix is "000".substring(0, 2) = "00", and
                                                // the key starts "005. ". With 9 entries it becomes
                                                // "010. ". Because TreeMap sorts keys as strings,
                                                // the padding keeps entries in the order they were
                                                // found.
                                                String movieName = "000".substring(0, 3 - movieID.length());
                                                movieName += movieID;
                                                movieName += ". ";
                                                movieName += _linkText.toString();
                                                links.put(movieName, _linkAddress);
                                            }
                                            // Clearing _link stops text after the anchor from
                                            // being added to this link's name.
                                            _link = false;
                                        }
                                    }
                                }
                            };

                        try
                            {
                                new ParserDelegator().parse(rd, callback, true);
                            }
                        finally
                            {
                                rd.close();
                            }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                // On a parse or I/O failure, the links gathered so far are returned.
                return links;
            }
    }
