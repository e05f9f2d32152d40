// Stand-in for the app's market-data servers (not the real service): the log they share.
package standin.quote;

/** Log lines of the market-data stand-ins: [quote-name] text, on standard output. */
final class Log {

    private Log() {
    }

    static void log(String name, String line) {
        if (!Boolean.getBoolean("standin.quote.quiet")) {
            System.out.println("[quote-" + name + "] " + line);
        }
    }
}
