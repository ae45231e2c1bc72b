/*
 * Holds the fixed strings the MIDlet reads directly for the menu, the soft-key bar and the help
 * page.
 */
package unnamed;

// The strings the game shows.
public final class Labels
{

    //the title of a list whose items are selected with FIRE
    public static final String select = "Select";
    //the menu's entries, in the order the MIDlet acts on them
    public static final String[] entries =
    {
        "Help", "Exit"
    };
    //the command labels
    public static final String back = "Back";
    public static final String exit = "Exit";
    public static final String ok = "OK";
    //the help page
    public static final String helpTitle = "Help";
    /**
     * The page breaks at each newline and wraps longer lines. The first line a page shows is
     * therefore a prefix of this text, which job03 checks.
     */
    public static final String helpText = "UP and DOWN move through the menu or scroll this page.\n"
            + "FIRE selects an item, or goes back from a page.\n"
            + "LEFT or the left soft key goes back to the menu.\n"
            + "RIGHT or the right soft key exits.";
}
