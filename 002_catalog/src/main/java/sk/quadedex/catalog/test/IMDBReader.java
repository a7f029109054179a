/*
 * Scrapes movie data from IMDb pages with the JDK's Swing HTML parser. getLinks runs a title
 * search and returns candidate titles keyed by a zero-padded number, while getInfo reads one title
 * page into a labelled plain-text summary. Both feed a ParserDelegator with an anonymous callback
 * whose fields act as a small state machine. A start tag or a known label text turns a flag on,
 * later text chunks collect in a buffer, and a later tag flushes that buffer into the result. The
 * constructor writes proxy settings into JVM-wide system properties, so they outlast the instance.
 * I/O failures are printed, and whatever was gathered so far is returned.
 */
package sk.quadedex.catalog.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Reads movie information and search results from IMDb.
 */
public class IMDBReader {

    /**
     * The end of line separator.
     */
    public static final String EOL = System.getProperty("line.separator");

    /**
     * Constructor: sets the proxy system properties.
     * @param useProxy
     * @param host
     * @param port
     */
    public IMDBReader(String useProxy, String host, String port) {
        // System.getProperties returns the process-wide table, which Properties does not accept
        // null values into. A null argument therefore throws NullPointerException here.
        Properties systemSettings = System.getProperties();
        systemSettings.put("proxySet", useProxy);
        systemSettings.put("proxyHost", host);
        systemSettings.put("proxyPort", port);
        System.setProperties(systemSettings);
    }

    /**
     * Parses the movie page at the given link into a text summary.
     * @param link
     * @return
     */
    public String getInfo(String link) {
        // Final so the anonymous callback can append to it. It is returned even when reading fails
        // part way, so callers may get a partial or empty summary.
        final StringBuffer info = new StringBuffer();
        try {
            // Only spaces are escaped, so every other character in the link must already be
            // URL-safe.
            URL url = new URL(link.replaceAll(" ", "%20"));
            // No charset is given, so the page bytes are decoded with the platform default.
            Reader rd = new InputStreamReader(url.openStream());
            HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback() {
                // Has three states. It is null before any H1 and true from the first H1 start tag
                // until the next text chunk. After that it is false, so only the first H1's first
                // text becomes the title.
                private Boolean _title = null;
                private boolean _director = false;
                private boolean _writer = false;
                private boolean _genre = false;
                private boolean _tagline = false;
                private boolean _plot = false;
                private boolean _userRating = false;
                private boolean _runtime = false;
                private boolean _country = false;
                private boolean _awards = false;
                // Each label text starts a fresh buffer, and appendInfo reads whatever that buffer
                // holds when a closing tag arrives.
                private StringBuffer _buffer = null;

                // Example: with _buffer holding "Drama Comedy " after two chunks,
                // appendInfo("Genre          :") adds "Genre          : Drama Comedy" and a line
                // break. The padded labels line the values up in one column.
                private void appendInfo(String title){
                    info.append(title);
                    info.append(" ");
                    info.append(_buffer.toString().trim());
                    info.append(EOL);
                }

                public void handleText(char[] data, int pos) {
                    // The title check runs before label matching, so the chunk right after the
                    // first H1 is taken as the title.
                    if(_title != null && _title){
                        _buffer = new StringBuffer();
                        _buffer.append(data);
                        appendInfo("Title          :");
                        _title = false;
                    }
                    // A label must equal a whole text chunk exactly, including its trailing colon.
                    // A label chunk only opens its section and is not itself collected.
                    if(new String(data).equals("Directed by")){
                        _director = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("Writing credits")){
                        _writer = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("Genre:")){
                        _genre = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("Tagline:")){
                        _tagline = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("Plot Outline:")){
                        _plot = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("User Rating:")){
                        _userRating = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("Runtime:")){
                        _runtime = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("Country:")){
                        _country = true;
                        _buffer = new StringBuffer();
                    }
                    else if(new String(data).equals("Awards:")){
                        _awards = true;
                        _buffer = new StringBuffer();
                    }
                    else if(_director || _writer || _genre || _tagline || _plot || _userRating
                            || _runtime || _country || _awards){
                        _buffer.append(data);
                        _buffer.append(" ");
                    }
                }

                public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
                    if(_title == null && t.equals(HTML.Tag.H1)){
                        _title = true;
                    }
                    // A bold tag closes whichever of these sections is open. Only the first open
                    // flag in this chain is flushed per tag.
                    if(t.equals(HTML.Tag.B)){
                        if(_director){
                            appendInfo("Directed by    :");
                            _director = false;
                        }
                        else if(_genre){
                            appendInfo("Genre          :");
                            _genre = false;
                        }
                        else if(_tagline){
                            appendInfo("Tagline        :");
                            _tagline = false;
                        }
                        else if(_runtime){
                            appendInfo("Runtime        :");
                            _runtime = false;
                        }
                        else if(_country){
                            appendInfo("Country        :");
                            _country = false;
                        }
                    }
                    // The user-rating section ends at the next table start tag.
                    if(t.equals(HTML.Tag.TABLE) && _userRating){
                        appendInfo("User rating    :");
                        _userRating = false;
                    }
                    // The plot outline and awards sections end at the next link start tag.
                    if(t.equals(HTML.Tag.A)){
                        if(_plot){
                            appendInfo("Plot Outline   :");
                            _plot = false;
                        }
                        else if(_awards){
                            appendInfo("Awards         :");
                            _awards = false;
                        }
                    }
                }

                public void handleEndTag(HTML.Tag t, int pos) {
                    // Writing credits end at the close of the enclosing table cell, not at a start
                    // tag.
                    if(t.equals(HTML.Tag.TD) && _writer){
                        appendInfo("Writing credits:");
                        _writer = false;
                    }
                }
            };
            ParserDelegator delegate = new ParserDelegator();
            // Passing true makes the parser ignore any charset declared in the page, so the
            // reader's decoding stands.
            try {
                delegate.parse(rd, callback, true);
            } finally {
                rd.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * Searches IMDb for the movie and returns numbered titles mapped to their links.
     * @param movie
     * @return
     */
    public TreeMap<String,String> getLinks(final String movie){
        final TreeMap<String,String> links = new TreeMap<String,String>();
        // The title is appended URL-encoded.
        StringBuffer query = new StringBuffer("http://www.imdb.com/find?q=");
        query.append(URLEncoder.encode(movie, StandardCharsets.UTF_8));
        query.append(";s=all");
        URL url;

        try {
            // Create the url
            url = new URL(query.toString().replaceAll(" ", "%20"));
            HttpURLConnection connection = null;
            // The proxy settings from the constructor are used for the search.
            connection =
                    (HttpURLConnection) url.openConnection();
            InputStream is = null;
            // getInputStream throws for HTTP error statuses. In that case the query is printed and
            // the error body is parsed instead.
            try {
                is = connection.getInputStream();
            }
            catch(IOException e){
                System.out.println(query.toString());
                is = connection.getErrorStream();
                // Without any response there is no error page either.
                if (is == null)
                    throw e;
            }
            Reader rd = new InputStreamReader(is);
            HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback() {
                // Starts true and turns false once the page title shows this is not a results
                // page. From then on no links are collected.
                private boolean _searchPage = true;
                private boolean _link = false;
                private boolean _title = false;
                private StringBuffer _linkText = null;
                private String _linkAddress = null;

                public void handleText(char[] data, int pos) {
                    if(_title){
                        String stringData = new String(data);
                        // a page not titled as search results is the movie page itself
                        if(!stringData.equalsIgnoreCase("IMDb Search")){
                            // The single entry uses the query URL itself as its link, numbered 001
                            // in the same format as search results.
                            links.put("001. " + movie, query.toString());
                            _searchPage = false;
                        }
                        _title = false;
                    }
                    // Anchor text is collected only while inside a result link.
                    if(_searchPage && _link){
                        _linkText.append(data);
                    }
                }

                public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
                    if(t.equals(HTML.Tag.TITLE)){
                        _title = true;
                    }
                    if(_searchPage && t.equals(HTML.Tag.A)){
                        String linkAddress = (String)a.getAttribute(HTML.Attribute.HREF);
                        // Only anchors whose href begins with /title/t count as results, and their
                        // relative path is made absolute on the same host.
                        if(linkAddress != null && linkAddress.startsWith("/title/t")){
                            _link = true;
                            _linkAddress = "http://www.imdb.com" + linkAddress;
                            _linkText = new StringBuffer();
                        }
                    }
                }

                public void handleEndTag(HTML.Tag t, int pos) {
                    if(_searchPage && t.equals(HTML.Tag.A) && _link){
                        if(!links.containsValue(_linkAddress)){
                            // Numbers are 1-based from the map's current size and left-padded to
                            // three digits, so the TreeMap's string order matches numeric order.
                            // With four entries, the next id is "5", which is padded with "00" to
                            // give "005. " plus the link text; "010" then sorts after "009". At
                            // 999 entries the id has four digits, and substring gets a negative
                            // end and throws StringIndexOutOfBoundsException.
                            String movieID = "" + (links.size() + 1);
                            String movieName = "000".substring(0, 3 - movieID.length());
                            movieName += movieID;
                            movieName += ". ";
                            movieName += _linkText.toString();
                            links.put(movieName, _linkAddress);
                        }
                        _link = false;
                    }
                }
            };
            ParserDelegator delegate = new ParserDelegator();
            try {
                delegate.parse(rd, callback, true);
            } finally {
                rd.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Empty when the request or the parse fails before any entry is added.
        return links;
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        // Demo: uses direct connection settings, then prints each numbered title followed by its
        // link. Any exception is swallowed.
        try {
            IMDBReader reader = new IMDBReader("false", "", "");
            TreeMap<String,String> links = reader.getLinks("Lion King");
            for(String movie: links.keySet()){
                System.out.println(movie);
                System.out.println(links.get(movie));
            }
        } catch (Exception evt) {
        }
    }
}
