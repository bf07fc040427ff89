/*
 * Picks code-completion proposals for the text around a cursor position in a query editor.
 * getCompletions cuts the editor text at the cursor, normalizes both halves, trims them to the
 * current statement, and then runs a fixed order of context tests built on keyword-token matching
 * at the end of the text before the cursor. The first context that matches decides which static
 * menus of ConnectionRegistry, and which registry items, keys and indexes, are filtered by the
 * prefix and returned. When no context matches, name and value pairs parsed from the statement
 * drive lookups in the registry's indexes. Pattern, keyword and message text is read by index from
 * the shared encodedStrings table, which is filled when the class is initialized, and every method
 * is static.
 */
package com.alvino.jedit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * The purpose of this class is to encapsulate the logic of when to
 * use which code completion
 */
public class CompletionUtils {

    /**
     * Keyword vocabulary for token matching: tokenizeMatching keeps only tokens found here
     * (ignoring case), and extractEntriesWith discards a parsed value that equals any entry.
     * Filled in the static block below.
     */
    private static String[] keywords;

    /**
     * Consulted only through tokenizeMatching in isTypeOnlyContext, where finding none of these
     * words is enough to choose the type-only context.
     */
    public static String[] typeWords;

    /**
     * Shared table of patterns, keywords and message parts, referenced by index throughout the
     * class. Each entry is run through toXorChars then fromXorChars during class initialization.
     * Because the static block reads this array, the declaration must stay above that block:
     * static initializers run in textual order.
     */
    private static String[] encodedStrings = {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))};

    static {
        // Only membership matters here, since containsIgnoreCase scans the whole array; the order
        // of entries has no effect on matching.
        keywords = new String[] {encodedStrings[40], encodedStrings[21], encodedStrings[41], fromXorChars(toXorChars("")),
                encodedStrings[20], encodedStrings[24], fromXorChars(toXorChars("")), encodedStrings[43], "", "",
                encodedStrings[42], encodedStrings[43], encodedStrings[7], encodedStrings[6], encodedStrings[5],
                encodedStrings[45], encodedStrings[44], encodedStrings[39], encodedStrings[0], encodedStrings[1],
                encodedStrings[2], encodedStrings[16], encodedStrings[22], encodedStrings[14], encodedStrings[1],
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                encodedStrings[8]};
        typeWords = new String[] {encodedStrings[1], encodedStrings[8], encodedStrings[21], encodedStrings[20],
                encodedStrings[0], fromXorChars(toXorChars("")), encodedStrings[1], fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), encodedStrings[16],
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), encodedStrings[2],
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), encodedStrings[7]};
    }

    /**
     * Returns the proposals for the cursor at pos; pos must lie between 0 and the text length, or
     * the substring calls throw. A non-null parameterName short-circuits to buildProposals for
     * that single name and value; otherwise the context tests run in a fixed order and the first
     * hit returns, so moving a test changes which proposals win when several contexts match.
     * Throws when parameterName is blank but parameterValue is not, and when nothing can be parsed
     * and the prefix is empty.
     */
    public static Vector getCompletions(ConnectionRegistry connectionRegistry, QueryEditor queryEditor, int pos,
                                        String prefix, String parameterName, String parameterValue) throws Exception {

        Vector ret = new Vector();

        String queryString = queryEditor.getText();
        queryEditor.getText();

        // we need stuff till current point and after
        String beforeQueryString = queryString.substring(0, pos);
        // Three normalized copies follow: the NL copy is taken before statement cutting, the cut
        // copies feed the context tests, and the plugin copy also has keywords stripped for the
        // type-only test.
        String afterQueryString = queryString.substring(pos);
        // replaceAll treats each table entry as a regular expression, so these entries act as
        // patterns, not literal text.
        String beforeQueryStringForSearch = beforeQueryString.replaceAll(encodedStrings[50], "");

        beforeQueryStringForSearch = beforeQueryStringForSearch.replaceAll(encodedStrings[54], "");
        beforeQueryStringForSearch = beforeQueryStringForSearch.replaceAll(encodedStrings[47], "");
        // The NL copy is built before the ';' cut, so isInsideArgument can still see an argument
        // list opened in an earlier statement.
        String beforeQueryStringForSearchNL = beforeQueryStringForSearch.replaceAll(encodedStrings[53], " ");
        beforeQueryStringForSearchNL = beforeQueryStringForSearchNL.replaceAll(encodedStrings[53], " ");
        beforeQueryStringForSearchNL = beforeQueryStringForSearchNL.replaceAll(encodedStrings[48], " ");
        beforeQueryStringForSearchNL = beforeQueryStringForSearchNL.toUpperCase().trim();
        String afterQueryStringForSearch = afterQueryString.replaceAll(encodedStrings[50], "");

        afterQueryStringForSearch = afterQueryStringForSearch.replaceAll(encodedStrings[54], "");
        afterQueryStringForSearch = afterQueryStringForSearch.replaceAll(encodedStrings[47], "");

        // we want only the statement we're dealing with; cut off stuff before and after ';'
        int statementEnd = beforeQueryStringForSearch.lastIndexOf(';');
        if (statementEnd != -1) {
            beforeQueryStringForSearch = beforeQueryStringForSearch.substring(statementEnd + 1);
        }
        // After the cursor the first ';' ends the statement, while before the cursor the last ';'
        // starts it. Example: before text A; B and after text C; D leave ' B' and 'C'.
        statementEnd = afterQueryStringForSearch.indexOf(';');
        if (statementEnd != -1) {
            afterQueryStringForSearch = afterQueryStringForSearch.substring(0, statementEnd);
        }

        // Built from the already cut text, so the plugin copy holds only the current statement
        // before its own keyword stripping.
        String pluginBeforeQueryStringForSearch = beforeQueryStringForSearch.replaceAll(encodedStrings[53], " ");

        pluginBeforeQueryStringForSearch = pluginBeforeQueryStringForSearch.replaceAll(encodedStrings[48], " ");
        pluginBeforeQueryStringForSearch = pluginBeforeQueryStringForSearch.toUpperCase();
        pluginBeforeQueryStringForSearch = pluginBeforeQueryStringForSearch.replace('\n', ' ');
        pluginBeforeQueryStringForSearch = pluginBeforeQueryStringForSearch.replaceAll(encodedStrings[48], " ");
        // Keywords are stripped after upper-casing, so the patterns in stripKeywords are applied
        // to upper-case text.
        pluginBeforeQueryStringForSearch = stripKeywords(pluginBeforeQueryStringForSearch);

        // keep only what follows the last ';'
        statementEnd = pluginBeforeQueryStringForSearch.lastIndexOf(';');
        if (statementEnd != -1) {
            pluginBeforeQueryStringForSearch = pluginBeforeQueryStringForSearch.substring(statementEnd + 1);
        }

        // The cut copies are upper-cased and trimmed only now, so the ';' offsets above were found
        // on text with only the pattern removals applied.
        beforeQueryStringForSearch = beforeQueryStringForSearch.toUpperCase().trim().replace('\n', ' ').replaceAll(encodedStrings[48], " ");
        afterQueryStringForSearch = afterQueryStringForSearch.toUpperCase().trim().replaceAll(encodedStrings[53], " ");
        afterQueryStringForSearch = afterQueryStringForSearch.replaceAll(encodedStrings[48], " ");
        // Computed from the NL copy, which still holds earlier statements; read by the type-only
        // and member-access branches.
        boolean insideArgument = isInsideArgument(
            beforeQueryStringForSearchNL);

        // A non-null parameterName bypasses every context test below.
        if (parameterName != null) {
            if (parameterValue != null && parameterValue.length() > 0 && parameterName.trim().length() == 0) {
                throw new Exception(encodedStrings[52] + parameterValue + encodedStrings[49]
                                    + encodedStrings[51] + encodedStrings[56] + parameterValue
                                    + encodedStrings[55]);
            }
            // The single pair is passed both as field and as the argument list; with a non-null
            // field, buildProposals takes its single-lookup branch.
            ret.addAll(buildProposals(connectionRegistry, prefix,
                                      parameterName, parameterValue,
                                      new NamedValue[] {new NamedValue(parameterName, parameterValue)},
                                      true));
            return ret;
        }

        // Context order is variable, type-only, invocation, member access, new expression, then
        // parsed entries; each branch returns, so earlier tests take precedence.
        if (isVariableContext(beforeQueryStringForSearch, afterQueryStringForSearch)) {
            ret.addAll(filterByPrefix(ConnectionRegistry.fileMenu, prefix));
            addCompletionEntries(ret, connectionRegistry, prefix,
                                 parameterName);
            return ret;
        }

        // Tested on the plugin copy, where the patterns from stripKeywords are already removed.
        if (isTypeOnlyContext(pluginBeforeQueryStringForSearch,
                              afterQueryStringForSearch)) {
            // insideArgument picks between the data and window menus; registry items and keys are
            // appended after either.
            if (insideArgument) {
                ret.addAll(filterByPrefix(ConnectionRegistry.dataMenu, prefix));
            } else {
                ret.addAll(filterByPrefix(ConnectionRegistry.windowMenu, prefix));
            }
            addCompletionEntries(ret, connectionRegistry, prefix,
                                 parameterName);
            return ret;
        }

        if (isInvocation(beforeQueryStringForSearch,
                         afterQueryStringForSearch)) {
            // Invocation context returns only the tool menu, without registry items or keys.
            ret.addAll(filterByPrefix(ConnectionRegistry.toolMenu, prefix));
            return ret;
        }

        if (isMemberAccess(beforeQueryStringForSearch, afterQueryStringForSearch)) {
            // Item proposals come first, narrowed by kind when the last keyword token is entry 45,
            // 44 or 39, and the menus are appended after them.
            Collection myCombinedProposals = addMemberProposals(connectionRegistry, prefix, null);
            if (matchesToken(beforeQueryStringForSearch, encodedStrings[45])) {
                myCombinedProposals = findFirstByKind(myCombinedProposals, "");
            } else if (matchesToken(beforeQueryStringForSearch, encodedStrings[44])) {
                myCombinedProposals = findFirstByKind(myCombinedProposals, "");
            } else if (matchesToken(beforeQueryStringForSearch, encodedStrings[39])) {
                myCombinedProposals = findFirstByKind(myCombinedProposals, "");
            }
            ret.addAll(myCombinedProposals);
            // Inside an argument list the edit and object menus are merged and sorted together;
            // outside it only the object menu is added, unsorted.
            if (insideArgument) {
                ret.addAll(mergeSorted(filterByPrefix(ConnectionRegistry.editMenu, prefix),
                                       filterByPrefix(ConnectionRegistry.objectMenu, prefix)));
            } else {
                ret.addAll(filterByPrefix(ConnectionRegistry.objectMenu, prefix));
            }
            return ret;
        }

        if (isNewExpression(beforeQueryStringForSearch, afterQueryStringForSearch)) {
            // New-expression context offers only registry keys filtered by the prefix.
            ret.addAll(getScopedProposals(connectionRegistry, prefix));
            return ret;
        }

        if (parameterName != null) {
            if (parameterValue != null && parameterValue.length() > 0 && parameterName.trim().length() == 0) {
                throw new Exception(encodedStrings[52] + parameterValue + encodedStrings[49]
                                    + encodedStrings[51] + encodedStrings[56] + parameterValue
                                    + encodedStrings[55]);
            }
            ret.addAll(buildProposals(connectionRegistry, prefix, parameterName, parameterValue,
                                      new NamedValue[] {new NamedValue(parameterName, parameterValue)},
                                      true));
            return ret;
        }

        // Before and after text are joined with a space so parseEntries sees the whole current
        // statement around the cursor.
        String constructLine = beforeQueryStringForSearch + ' '
                               + afterQueryStringForSearch;
        constructLine = cleanSignature(constructLine);
        // take what remains from the line to complete
        NamedValue[] argsToComplete = parseEntries(constructLine);
        // parameterName is null here, since a non-null name returned earlier, so buildProposals
        // takes its per-entry branch.
        if (argsToComplete.length > 0) {
            Vector completions = buildProposals(connectionRegistry,
                                                prefix,
                                                parameterName,
                                                parameterValue,
                                                argsToComplete,
                                                false);

            if (completions.size() > 0) {
                // When index lookups produce matches they come first, grouped by label, followed
                // by the menus and registry lists.
                ret.addAll(groupOverloads(completions, argsToComplete));
                ret.addAll(filterByPrefix(ConnectionRegistry.mainMenu, prefix));
                ret.addAll(filterByPrefix(ConnectionRegistry.objectMenu, prefix));
                ret.addAll(filterByPrefix(connectionRegistry.getKeys(), prefix));
                ret.addAll(filterByPrefix(connectionRegistry.getItems(), prefix));
                return ret;
            }
            // fall through options
            ret.addAll(filterByPrefix(ConnectionRegistry.objectMenu, prefix));
            ret.addAll(filterByPrefix(ConnectionRegistry.mainMenu, prefix));
            // When the lookups found nothing, the same sources are listed in a different order,
            // with the indexes added.
            ret.addAll(filterByPrefix(connectionRegistry.getIndexes(), prefix));
            ret.addAll(filterByPrefix(connectionRegistry.getItems(), prefix));
            ret.addAll(filterByPrefix(connectionRegistry.getKeys(), prefix));
            return ret;
        } else if (prefix.length() > 0) {
            ret.addAll(filterByPrefix(ConnectionRegistry.objectMenu, prefix));
            ret.addAll(filterByPrefix(ConnectionRegistry.mainMenu, prefix));
            ret.addAll(filterByPrefix(connectionRegistry.getIndexes(), prefix));
            ret.addAll(filterByPrefix(connectionRegistry.getItems(), prefix));
            ret.addAll(filterByPrefix(connectionRegistry.getKeys(), prefix));
            return ret;
        } else {
            // No entries and an empty prefix leave nothing to offer, so the caller gets an
            // exception instead of an empty list.
            throw new Exception(encodedStrings[46]);
        }
    }

    /**
     * Appends registry items, then registry keys, both filtered by the prefix; shared by the
     * variable and type-only branches.
     */
    private static void addCompletionEntries(Vector ret, ConnectionRegistry connectionRegistry, String prefix,
                                             String parameterName) {
        ret.addAll(addMemberProposals(connectionRegistry, prefix, null));
        ret.addAll(getScopedProposals(connectionRegistry, prefix));
    }

    /**
     * Returns every item whose kind equals kind, in input order; kind must be non-null, and items
     * with a null kind are left out.
     */
    private static Collection findFirstByKind(Collection completions, String kind) {
        Collection ret = new ArrayList();
        // keep every item of the given kind
        for (Iterator iter = completions.iterator(); iter.hasNext();) {
            CompletionItem item = (CompletionItem)iter.next();
            if (kind.equals(item.getKind())) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * True when the last keyword token before the cursor equals entry 21 or 24.
     */
    private static boolean isTypeContext(String beforeQueryStringForSearch) {
        return (matchesToken(beforeQueryStringForSearch, encodedStrings[21])
                || matchesToken(beforeQueryStringForSearch, encodedStrings[24]));
    }

    /**
     * Groups proposals by label in a HashMap, copying each into a fresh CompletionItem so the
     * inputs stay unmodified. Output order follows the map's key iteration, not input order. Every
     * copy whose label occurs more than once gets entry 17 as its extra. Example: labels a, b, a
     * give a group of two marked items and one unmarked b.
     */
    private static Vector groupOverloads(Vector completions, NamedValue[] argsToComplete) {
        Vector ret = new Vector();
        HashMap dupMap = new HashMap();
        for (int i = 0; i < completions.size(); i++) {
            CompletionItem current = (CompletionItem)completions.get(i);
            List existing = (List)dupMap.get(current.getLabel());
            if (existing == null) {
                existing = new ArrayList();
                dupMap.put(current.getLabel(), existing);
            }
            // clone
            existing.add(new CompletionItem(current.getQualifier(), current.getLabel(),
                                            current.getDetail(), current.getKind()));
        }
        // add everything back to the return list, marking entries whose label occurs more than once
        Object[] keys = dupMap.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            List members = (List)dupMap.get(keys[i]);
            if (members.size() > 1) {
                for (int z = 0; z < members.size(); z++) {
                    final CompletionItem removed = ((CompletionItem)members.get(z));
                    removed.setExtra((Object) encodedStrings[17]);
                }
            }
            ret.addAll(members);
        }
        return ret;
    }

    /**
     * Finds the first pair whose name equals s ignoring case and returns its value in lower case,
     * or s itself when that value is null; returns null when no name matches.
     */
    private static String lookupValue(NamedValue[] argsToComplete, String s) {
        for (int i = 0; i < argsToComplete.length; i++) {
            final NamedValue namedValue = argsToComplete[i];
            if (namedValue.name.equalsIgnoreCase(s)) {
                return namedValue.value != null ? namedValue.value.toLowerCase() : s;
            }
        }
        return null;
    }

    /**
     * True when the last keyword token before the cursor is entry 0, 1 or 2; only the before text
     * is inspected.
     */
    private static boolean isVariableContext(String beforeQueryStringForSearch,
                                             String afterQueryStringForSearch) {
        return (matchesToken(beforeQueryStringForSearch, encodedStrings[0])
                || matchesToken(beforeQueryStringForSearch, encodedStrings[1])
                || matchesToken(beforeQueryStringForSearch, encodedStrings[2]));
    }

    /**
     * Each replaceAll runs on the output of the previous one, so the order of removals matters
     * when patterns overlap.
     */
    private static String stripKeywords(String st) {
        return st.replaceAll(encodedStrings[34], "").replaceAll(encodedStrings[38], "")
        .replaceAll(encodedStrings[36], "").replaceAll(encodedStrings[30], "").replaceAll(encodedStrings[33], "")
        .replaceAll(encodedStrings[31], "").replaceAll(encodedStrings[29], "").replaceAll(encodedStrings[35], "")
        .replaceAll(encodedStrings[32], "").replaceAll(encodedStrings[37], "").replaceAll(encodedStrings[38], "");
    }

    /**
     * Concatenates both lists into a new vector sized for both and sorts it with
     * ProposalComparator; Collections.sort is stable, so equal proposals keep the
     * first-list-then-second order.
     */
    private static Vector mergeSorted(Vector connectionRegistryFunctions,
                                      Vector connectionRegistryPackages) {
        Vector ret = new Vector(connectionRegistryFunctions.size() + connectionRegistryPackages.size());
        ret.addAll(connectionRegistryFunctions);
        ret.addAll(connectionRegistryPackages);
        Collections.sort(ret, new ProposalComparator());
        return ret;
    }

    /**
     * Finds which of four opening keys occurs last in the text, then reports true unless a closer,
     * entry 9 followed by the key's text after its first space, appears at or after that position.
     */
    private static boolean isInsideArgument(String queryString) {
        String[] startKeys = (new String[] {encodedStrings[10], encodedStrings[11], encodedStrings[13], encodedStrings[12]});

        int mostRecent = -1;
        String mostRecentKey = null;
        for (int i = 0; i < startKeys.length; i++) {
            final String key = startKeys[i];
            int cur = queryString.lastIndexOf(key);
            if (cur != -1) {
                mostRecent = Math.max(mostRecent, cur);
                // A key found at the same or a later position replaces the previous choice.
                // Example: keys found at 4 and 10 select the one at 10; on a tie the later key in
                // startKeys wins.
                if (mostRecent == cur) {
                    mostRecentKey = key;
                }
            }
        }

        if (mostRecentKey == null) {
            return false;
        }

        // obtain what remains from this opening key
        String remains = mostRecentKey.substring(mostRecentKey.indexOf(' ') + 1);
        // The search starts at the opening key's position, so closers from earlier argument lists
        // do not count.
        int l = queryString.indexOf(encodedStrings[9] + remains, mostRecent);
        if (l == -1) {
            return true;
        }
        return false;
    }

    private static boolean isNewExpression(String queryStringBeforeSearch,
                                           String queryStringAfterSearch) {
        // Needs the last two keyword tokens to be one of four pairs, or the last one to be entry
        // 7.
        boolean isOk = matchesTokens(queryStringBeforeSearch, new String[] {encodedStrings[8], encodedStrings[5]}) ||
            matchesTokens(queryStringBeforeSearch, new String[] {encodedStrings[8], encodedStrings[6]}) ||
            matchesTokens(queryStringBeforeSearch, new String[] {encodedStrings[1], encodedStrings[5]}) ||
            matchesTokens(queryStringBeforeSearch, new String[] {encodedStrings[1], encodedStrings[6]}) ||
            matchesToken(queryStringBeforeSearch, encodedStrings[7]);
        if (!isOk) {
            return false;
        }
        // reject when an opening parenthesis has already been typed
        int cursorPos = queryStringBeforeSearch.indexOf('(');
        return (cursorPos == -1) ? true : false;
    }

    private static boolean matchesToken(String s, String token) {
        // Single-token form: true when the last keyword token in s equals token, ignoring case.
        return matchesTokens(s, new String[] {token});
    }

    /**
     * This method breaks down s into tokens and matches them with what is
     * in tokens
     * returns true when the last elements match
     */
    private static boolean matchesTokens(String queryString, String[] tokens) {
        // Tokenizing and comparison are done against the keywords list.
        return matchesTokenSequence(queryString, tokens, keywords);
    }

    private static boolean matchesTokenSequence(String queryString,
                                                String[] constraintTokens,
                                                String[] tokens) {
        // go through the query from the end inversely, until we have processed
        // the amount of tokens as defined in constraintTokens

        Stack cur = tokenizeMatching(queryString, keywords);
        // Constraints are compared from last to first against tokens popped off the end. Example:
        // keyword tokens X Y Z with constraints {Y, Z} pop Z then Y and return true; constraints
        // {X, Z} fail on the second pop.
        for (int i = constraintTokens.length - 1; i >= 0; i--) {
            final String curConstraintToken = constraintTokens[i];
            // Fewer keyword tokens than constraints means no match.
            if (cur.size() <= 0) {
                return false;
            }
            final String tokenPoll = (String)cur.pop();
            if (!tokenPoll.equalsIgnoreCase(curConstraintToken)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits on the delimiter characters of entry 3, returning delimiters as tokens too, and
     * pushes each trimmed token found in tokens, so the top of the stack is the last such token in
     * the text. Tokens outside the list are skipped, so other words between keywords do not break
     * a match.
     */
    private static Stack tokenizeMatching(String queryString, String[] tokens) {
        Stack ret = new Stack();
        StringTokenizer st = new StringTokenizer(queryString, encodedStrings[3], true);
        while (st.hasMoreTokens()) {
            String curToken = st.nextToken().trim();
            if (containsIgnoreCase(tokens, curToken)) {
                ret.push(curToken);
            }
        }
        return ret;
    }

    private static boolean isMemberAccess(String beforeQueryStringForSearchNL,
                                          String afterQueryStringForSearchNL) {
        // True when the last keyword token is one of five entries, or the last two form one of six
        // pairs: entry 2 or 1 followed by entry 44, 45 or 39.
        return (matchesToken(beforeQueryStringForSearchNL, encodedStrings[40])
                || matchesToken(beforeQueryStringForSearchNL, encodedStrings[20])
                || matchesToken(beforeQueryStringForSearchNL, encodedStrings[42])
                || matchesToken(beforeQueryStringForSearchNL, encodedStrings[41])
                || matchesToken(beforeQueryStringForSearchNL, encodedStrings[43])
                || matchesTokens(beforeQueryStringForSearchNL, new String[] {encodedStrings[2], encodedStrings[44]})
                || matchesTokens(beforeQueryStringForSearchNL, new String[] {encodedStrings[2], encodedStrings[45]})
                || matchesTokens(beforeQueryStringForSearchNL, new String[] {encodedStrings[2], encodedStrings[39]})
                || matchesTokens(beforeQueryStringForSearchNL, new String[] {encodedStrings[1], encodedStrings[44]})
                || matchesTokens(beforeQueryStringForSearchNL, new String[] {encodedStrings[1], encodedStrings[45]})
                || matchesTokens(beforeQueryStringForSearchNL, new String[] {encodedStrings[1], encodedStrings[39]})
                );
    }

    private static boolean isInvocation(String beforeQueryStringForSearch,
                                        String afterQueryStringForSearch) {
        // Besides the keyword tests, true when the text starts with one of the four opening keys
        // of isInsideArgument and contains '(' but no ')', that is, an argument list is still
        // open. Example: such a key followed by (A, B qualifies; typing ')' turns it off.
        return matchesToken(beforeQueryStringForSearch, encodedStrings[16])
                || beforeQueryStringForSearch.startsWith(encodedStrings[15])
                || matchesToken(beforeQueryStringForSearch, encodedStrings[14])
                || ((beforeQueryStringForSearch.startsWith(encodedStrings[10])
                     || beforeQueryStringForSearch.startsWith(encodedStrings[11])
                     || beforeQueryStringForSearch.startsWith(encodedStrings[13])
                     || beforeQueryStringForSearch.startsWith(encodedStrings[12]))
                    && beforeQueryStringForSearch.indexOf('(') != -1
                    && beforeQueryStringForSearch.indexOf(')') == -1);
    }

    private static boolean isTypeOnlyContext(String queryStringFrontLookbehind,
                                             String queryStringBackLookbehind) {
        // True when none of typeWords appears in the text, or when the last four keyword tokens
        // match one of four listed sequences; only the front text is inspected.
        return tokenizeMatching(queryStringFrontLookbehind, typeWords).size() == 0 ||
            matchesTokens(queryStringFrontLookbehind,
                          new String[] {encodedStrings[0], encodedStrings[6], "", ""}) ||
            matchesTokens(queryStringFrontLookbehind,
                          new String[] {encodedStrings[2], encodedStrings[6], "", ""}) ||
            matchesTokens(queryStringFrontLookbehind,
                          new String[] {encodedStrings[2], encodedStrings[5], "", ""}) ||
            matchesTokens(queryStringFrontLookbehind,
                          new String[] {encodedStrings[0], encodedStrings[5], "", ""})
            ;
    }

    /**
     * Collects name and value pairs from six extraction passes into a HashSet, so the result order
     * is not the pass order. The last two passes set parseValue to false, so their pairs carry a
     * null value.
     */
    public static NamedValue[] parseEntries(String line) {
        HashSet entries = new HashSet();
        entries.addAll(Arrays.asList(extractEntries(line, encodedStrings[25], encodedStrings[24])));
        entries.addAll(Arrays.asList(extractEntries(line, encodedStrings[25], encodedStrings[21])));
        entries.addAll(Arrays.asList(extractEntries(line, encodedStrings[23], encodedStrings[24])));
        entries.addAll(Arrays.asList(extractEntries(line, encodedStrings[20], encodedStrings[22])));
        entries.addAll(Arrays.asList(extractEntriesWith(line, encodedStrings[19], encodedStrings[18], false)));
        entries.addAll(Arrays.asList(extractEntriesWith(line, encodedStrings[19], encodedStrings[21], false)));
        return (NamedValue[])entries.toArray(new NamedValue[entries.size()]);
    }

    private static String cleanSignature(String constructLine) {
        // Parentheses become spaces first, then seven patterns are removed in order, each applied
        // to the previous result.
        return constructLine.replace('(',' ').replace(')',' ').replaceAll(encodedStrings[59], "")
        .replaceAll(encodedStrings[61], "")
        .replaceAll(encodedStrings[57], "")
        .replaceAll(encodedStrings[58], "")
        .replaceAll(encodedStrings[60], "")
        .replaceAll(encodedStrings[41], "").replaceAll(encodedStrings[42], "");
    }

    /**
     * @return Maps the parsed values as keys to the lower-case names they belong to
     */
    public static HashMap buildAliasMap(String localText) {
        // Text is upper-cased before cleaning, so the patterns see upper-case input just as they
        // do in getCompletions.
        NamedValue[] args = parseEntries(cleanSignature(localText.toUpperCase()));
        HashMap ret = new HashMap();
        for (int i = 0; i < args.length; i++) {
            final NamedValue arg = args[i];
            // Pairs without a value are skipped; when two pairs share a value the later put wins,
            // and the HashSet order from parseEntries decides which one is later.
            if (arg.value != null) {
                ret.put(arg.value, arg.name.toLowerCase());
            }
        }
        return ret;
    }

    private static Collection getScopedProposals(ConnectionRegistry connectionRegistry, String prefix) {
        // Registry keys filtered by the prefix.
        return filterByPrefix(connectionRegistry.getKeys(), prefix);
    }

    /**
     * With a null field, each pair is looked up by its name, with its value as the qualifier to
     * copy in. With a field, one lookup runs; when the prefix is blank, a summary item built from
     * entries 26 and 27 comes first, carrying a list copy of the matches as its extra, followed by
     * the matches themselves.
     */
    private static Vector buildProposals(ConnectionRegistry connectionRegistry, String prefix,
                                         String field, String typeToSearchFor,
                                         NamedValue[] argsToMatch,
                                         boolean insideArgument) {

        Vector ret = new Vector();
        if (field == null) {
            for (int i = 0; i < argsToMatch.length; i++) {
                final NamedValue stringIntegerPair = argsToMatch[i];
                String matchesExecutableFrom = stringIntegerPair.value;
                String argBeingTyped = stringIntegerPair.name;
                ret.addAll(findMatchingEntries(
                    connectionRegistry, prefix, argBeingTyped, matchesExecutableFrom));
            }
            return ret;
        } else {
            Vector vs = findMatchingEntries(
                connectionRegistry, prefix, field, typeToSearchFor);
            if (prefix == null || prefix.trim().length() == 0) {
                CompletionItem locItem = new CompletionItem(encodedStrings[26]);
                locItem.setTypeName(typeToSearchFor);
                locItem.setSummary(encodedStrings[27]);

                ArrayList myLookups = new ArrayList();
                myLookups.addAll(vs);
                locItem.setExtra(myLookups);
                ret.add(locItem);
                ret.addAll(vs);
            } else {
                ret.addAll(vs);
            }
            return ret;
        }
    }

    /**
     * Copies index items whose qualifier equals the lower-cased field and whose label starts with
     * prefix, case-sensitively, replacing the qualifier with the lower-cased type when one is
     * given. Example: field EMP and type E turn an item qualified emp and labeled name into one
     * qualified e. prefix must be non-null once a qualifier matches.
     */
    private static Vector findMatchingEntries(ConnectionRegistry connectionRegistry, String prefix,
                                              String field, String typeToSearchFot) {
        // collect the indexed items whose qualifier matches the field
        Vector myRet = new Vector();
        CompletionItem[] pkeys = connectionRegistry.getIndexes();
        for (int i = 0; i < pkeys.length; i++) {
            final CompletionItem item = pkeys[i];
            if (item.getQualifier().equals(field.toLowerCase())) {
                // An empty prefix matches every label, but startsWith is evaluated first.
                if (item.getLabel().startsWith(prefix) || prefix.length() == 0) {
                    if (typeToSearchFot == null) {
                        myRet.add(new CompletionItem(item.getQualifier(), item.getLabel(), item.getDetail(), item.getKind()));
                    } else {
                        myRet.add(new CompletionItem(typeToSearchFot.toLowerCase(), item.getLabel(), item.getDetail(), item.getKind()));
                    }
                }
            }
        }
        return myRet;
    }

    private static Collection addMemberProposals(ConnectionRegistry connectionRegistry, String prefix, String elementKind) {
        // A null elementKind keeps items of every kind.
        return filterEntries(connectionRegistry.getItems(), prefix, elementKind);
    }

    /**
     * Keeps items whose lower-cased label starts with prefix as given, so a prefix with upper-case
     * letters matches nothing: prefix na matches label NAME, prefix Na does not. A null or empty
     * prefix keeps all items. With elementKind set, items with a null kind are dropped because
     * equalsIgnoreCase(null) is false.
     */
    private static Vector filterEntries(CompletionItem[] pkeys, String prefix, String elementKind) {
        Vector myRet = new Vector();
        for (int i = 0; i < pkeys.length; i++) {
            CompletionItem item = pkeys[i];
            if (prefix == null || prefix.length() == 0 || item.getLabel().toLowerCase().startsWith(prefix)) {
                if (elementKind == null) {
                    myRet.add(item);
                } else {
                    // do case-insensitive compare
                    if (elementKind.equalsIgnoreCase(item.getKind())) {
                        myRet.add(item);
                    }
                }
            }
        }
        return myRet;
    }

    private static Vector filterByPrefix(CompletionItem[] fs, String prefix) {
        // Prefix filter with no kind restriction.
        return filterEntries(fs, prefix, null);
    }

    /**
     * Builds a new model holding the items whose kind is non-null and differs from entries 4 and
     * 28; the source model is left as it is.
     */
    private static DefaultListModel withoutMarkedItems(DefaultListModel model) {
        DefaultListModel ret = new DefaultListModel();
        for (int i = 0; i < model.getSize(); i++) {
            CompletionItem item = (CompletionItem)model.getElementAt(i);
            if (!encodedStrings[4].equals(item.getKind())
                && !encodedStrings[28].equals(item.getKind())
                && item.getKind() != null) {
                ret.addElement(item);
            }
        }
        return ret;
    }

    /**
     * Collects, in model order, the items whose kind equals entry 4; selection goes by entry 4
     * alone.
     */
    private static DefaultListModel markedItems(DefaultListModel model, String[] kinds) {
        new Vector();
        DefaultListModel ret = new DefaultListModel();
        for (int i = 0; i < model.getSize(); i++) {
            CompletionItem item = (CompletionItem)model.getElementAt(i);
            if (encodedStrings[4].equals(item.getKind())) {
                ret.addElement(item);
            }
        }
        return ret;
    }

    /**
     * A null curType returns false, since equalsIgnoreCase(null) is false; the array entries
     * themselves must be non-null.
     */
    private static boolean containsIgnoreCase(String[] types, String curType) {
        for (int i = 0; i < types.length; i++) {
            final String curTypeToMatchWith = types[i];
            if (curTypeToMatchWith.equalsIgnoreCase(curType)) {
                return true;
            }
        }
        return false;
    }

    // Internal code completion
    private static NamedValue[] extractEntries(String line, String beginChar, String obligatoryPrefix) {
        // Same scan, with values parsed as well as names.
        return extractEntriesWith(line, beginChar, obligatoryPrefix, true);
    }

    /**
     * Scans theLine for each beginChar marker, takes the text up to the next obligatoryPrefix
     * marker after it (or the line end), cuts it at the stripTail markers and splits each token
     * into a name and the word after it. Any exception returns the pairs gathered so far.
     */
    private static NamedValue[] extractEntriesWith(String theLine, String beginChar, String obligatoryPrefix, boolean parseValue) {
        String theLineCpy = theLine;
        ArrayList ret = new ArrayList();
        try {
            int parenPos = theLineCpy.indexOf(beginChar);
            while (parenPos != -1) {
                int closingParenPos = theLineCpy.indexOf(obligatoryPrefix, parenPos + beginChar.length());
                if (closingParenPos == -1) {
                    closingParenPos = theLineCpy.length();
                }

                // stripTail runs before trim, so markers are found in the untrimmed slice.
                String extractedString = stripTail(theLineCpy.substring(parenPos + beginChar.length(),
                                                                        closingParenPos));
                extractedString = extractedString.trim();

                StringTokenizer stCommas = new StringTokenizer(extractedString, "");
                while (stCommas.hasMoreTokens()) {
                    String curToken = stCommas.nextToken().trim();
                    String curArg = curToken;
                    String curArgType = null;
                    // split off the word following the name
                    int typePos = curToken.indexOf(' ');
                    if (typePos != -1) {
                        curArg = curToken.substring(0, typePos);
                        curArgType = curToken.substring(Math.min(curToken.length() - 1,
                                                                 typePos + 1)).trim();
                        if (curArgType.indexOf(' ') != -1) {
                            curArgType = curArgType.substring(0, curArgType.indexOf(' '));
                        }
                    }
                    // drop any qualifier before the '.'
                    int elementPos = curArg.indexOf('.');
                    if (elementPos != -1) {
                        // Only text up to the first '.' is removed, so A.B.C becomes B.C.
                        curArg = curArg.substring(curArg.indexOf('.') + 1);
                    }

                    // a keyword is not a value
                    if (containsIgnoreCase(keywords, curArgType)) {
                        curArgType = null;
                    }

                    // save for later completion
                    ret.add(new NamedValue(curArg, (parseValue ? curArgType : null)));
                }

                // The search continues from the end marker onward; with no end marker the
                // remaining text is empty and the loop ends.
                theLineCpy = theLineCpy.substring(closingParenPos);
                parenPos = theLineCpy.indexOf(beginChar);
            }
        } catch (Exception e) {
            return (NamedValue[])ret.toArray(new NamedValue[ret.size()]);
        }
        return (NamedValue[])ret.toArray(new NamedValue[ret.size()]);
    }

    /**
     * Cuts the text at the first occurrence of each of three markers in turn, each cut working on
     * the already shortened text. Example: a X b Y c with markers X then Y becomes 'a ' after the
     * X cut, and the Y cut then finds nothing.
     */
    private static String stripTail(String extractedString) {
        String[] toStrip = new String[] {encodedStrings[63], encodedStrings[64], encodedStrings[62]};
        for (int i = 0; i < toStrip.length; i++) {
            final String filterEntry = toStrip[i];
            if (extractedString.indexOf(filterEntry) != -1) {
                extractedString = extractedString.substring(0, extractedString.indexOf(filterEntry));
            }
        }
        return extractedString;
    }

    /**
     * The body is empty; calling it triggers class initialization, which fills encodedStrings,
     * keywords and typeWords before first real use.
     */
    public static void initialize() {
    }

    /**
     * Returns the characters unchanged for any length other than one; a single character is XORed
     * with 0x23. The loop body either returns or exits on its first pass.
     */
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        int len;
        do {
            len = cs.length;
            if (len != 1) {
                return cs;
            }
        } while (len == 0);
        cs[0] ^= 0x23;
        return cs;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5 (22, 63, 35, 77, 35),
     * so index 6 uses 63.
     */
    private static String fromXorChars(char[] cs) {
        int len = cs.length;
        int xi = 0;
        while (xi < len) {
            int key;
            switch (xi % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 35;
                    break;
            }
            cs[xi] ^= key;
            xi++;
        }
        // Interning makes equal table entries share one String instance.
        return new String(cs).intern();
    }
}
