/*
 * Runs a list of finder statements, parsed from JSON by parserJson into an ExtraRule, against an
 * Android accessibility node tree. Each navigation finder reads a node or node list stored in a
 * string-keyed map under its inNodeId and writes its result under outNodeId. The input node is
 * seeded under "_origin". execRule fills caller-supplied name and dev lists and stops at the first
 * failed navigation step, while execCondition returns the verdict of the first condition finder it
 * meets. Nodes fetched along the way are gathered in a set and recycled in finally, except the
 * input and, for execRule, nodes handed back to the caller.
 */
package com.pelsavio.tmmssuite.scan.internal.belroto.compose

import android.view.accessibility.AccessibilityNodeInfo
import com.google.gson.Gson
import app.core2.AppLogger
import org.json.JSONArray
import org.json.JSONObject

class GPA11yFinderRunner {

    companion object {
        private const val LOG_TAG = "GPA11yFinderRunner"

        /**
         * Values of the "type" field in each JSON finder entry; parserJson maps each one to its
         * finder class.
         */
        const val FINDER_SEARCH = "search"
        const val FINDER_INDEX = "index"
        const val FINDER_CHILD = "child"
        const val FINDER_RESULT = "result"
        const val FINDER_EXIST = "exist"
        const val FINDER_CD_CONTAINS = "cd_contains"
        const val FINDER_CD_NOT_NULL = "cd_not_null"
    }

    /**
     * Returns the result of the first Exist, CDNotNull or CDContain finder, and false if there is
     * none or anything throws. A failed navigation step does not stop this loop; the condition
     * then reads a missing or null node and yields false.
     */
    fun execCondition(finders: List<Any>, input: AccessibilityNodeInfo, nameList: List<AccessibilityNodeInfo>): Boolean {
        //target may to recycle, keep restNodes to release safe
        val restNodes = HashSet<AccessibilityNodeInfo>()
        try {
            val statementTree = HashMap<String, A11yNodeWrapper>()
            // Statements reach the caller's input node through this key.
            statementTree["_origin"] = A11yNodeWrapper(false, input, null)

            for (statement in finders) {
                val execResult = when (statement) {
                    is SearchFinder -> execSearchFinder(statement, statementTree, restNodes)
                    is IndexFinder -> execIndexFinder(statement, statementTree, restNodes)
                    is ChildFinder -> execChildFinder(statement, statementTree, restNodes)
                    // the first condition finder decides the result
                    is ExistFinder -> return execExistFinder(statement, statementTree)
                    is CDNotNullFinder -> return execCDNotNullFinder(statement, statementTree)
                    is CDContainFinder -> {
                        var targetStr = statement.contains
                        // The "__app_name__" placeholder is replaced by the text of the first name
                        // node; with an empty nameList the literal placeholder is searched for.
                        if ("__app_name__" == targetStr && nameList.isNotEmpty()) {
                            targetStr = nameList[0].text.toString()
                        }
                        return execCDContainsFinder(statement, targetStr, statementTree)
                    }
                    else -> continue
                }

                // Only Search, Index and Child finders reach this point, so the else branch is the
                // ChildFinder case.
                val finderName = when (statement) {
                    is SearchFinder -> "Search Finder"
                    is IndexFinder -> "Index Finder"
                    else -> "Child Finder"
                }
                AppLogger.d(LOG_TAG, "$finderName : $execResult")
            }

            // Reached only when finders holds no condition finder.
            return false
        } catch (t: Throwable) {
            return false
        } finally {
            // Recycles collected nodes but never the input, which the caller still owns; this is
            // safe here because only a Boolean leaves the method.
            for (n in restNodes) {
                if (n != input) {
                    try {
                        n.recycle()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Runs the finders in order and appends nodes chosen by ResultFinder statements to nameList or
     * devList in place. It stops at the first failed navigation step or on any throw, and nodes
     * added before that remain in the lists.
     */
    fun execRule(finders: List<Any>, input: AccessibilityNodeInfo, nameList: MutableList<AccessibilityNodeInfo>, devList: MutableList<AccessibilityNodeInfo>) {
        //target may to recycle, keep restNodes to release safe
        val restNodes = HashSet<AccessibilityNodeInfo>()
        try {
            val statementTree = HashMap<String, A11yNodeWrapper>()
            statementTree["_origin"] = A11yNodeWrapper(false, input, null)

            for (statement in finders) {
                val execResult = when (statement) {
                    is SearchFinder -> execSearchFinder(statement, statementTree, restNodes)
                    is IndexFinder -> execIndexFinder(statement, statementTree, restNodes)
                    is ChildFinder -> execChildFinder(statement, statementTree, restNodes)
                    is ResultFinder -> {
                        // ResultFinder yields no Boolean, so continue skips both the log and the
                        // failure check.
                        execResultFinder(statement, statementTree, nameList, devList)
                        continue
                    }
                    else -> continue
                }

                val finderName = when (statement) {
                    is SearchFinder -> "Search Finder"
                    is IndexFinder -> "Index Finder"
                    else -> "Child Finder"
                }
                AppLogger.d(LOG_TAG, "$finderName : $execResult")

                // Later statements depend on this step's output, so the rule is abandoned.
                if (!execResult) {
                    return
                }
            }

        } catch (t: Throwable) {
            return
        } finally {
            for (n in restNodes) {
                // Nodes returned in devList or nameList stay live for the caller; without this
                // check the caller would get recycled nodes, since the ChildFinder and IndexFinder
                // outputs they come from are also in restNodes.
                if (n != input && !devList.contains(n) && !nameList.contains(n)) {
                    try {
                        n.recycle()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Needs a single node, not a list, under inNodeId and a non-empty className. Stores the
     * matches as a list wrapper under outNodeId even when there are none, so a following
     * IndexFinder then fails on the empty list. Returns true only if at least one node matched.
     */
    private fun execSearchFinder(searchFinder: SearchFinder, statementTree: HashMap<String, A11yNodeWrapper>, restNodes: HashSet<AccessibilityNodeInfo>): Boolean {
        val node = statementTree[searchFinder.inNodeId]?.node
        if (node == null || statementTree[searchFinder.inNodeId]?.isList == true) {
            return false
        }

        val previousNodes = ArrayList<AccessibilityNodeInfo>()
        if (searchFinder.className.isNullOrEmpty()) {
            return false
        }

        val count = searchFinder.countLimit
        internalSearchByClass(searchFinder.className, searchFinder.matchType, count, node, previousNodes, restNodes)

        val isSuccess = previousNodes.isNotEmpty()
        val v = if (isSuccess) {
            A11yNodeWrapper(true, null, previousNodes)
        } else {
            A11yNodeWrapper(true, null, previousNodes)
        }
        statementTree[searchFinder.outNodeId] = v

        return isSuccess
    }

    /**
     * Depth-first search for descendants whose class name matches, stopping once [count] nodes are found.
     * At most the first 20 children of each node are looked at.
     */
    private fun internalSearchByClass(
        className: String,
        matchType: Int,
        count: Int,
        input: AccessibilityNodeInfo,
        compatibleResults: ArrayList<AccessibilityNodeInfo>,
        restNodes: HashSet<AccessibilityNodeInfo>
    ) {
        // Recording each visited parent lets the finally block recycle intermediate nodes fetched
        // with getChild.
        restNodes.add(input)

        if (input.childCount == 0) return

        for (j in 0 until input.childCount) {
            // For example, with count 2, once two matches are found every pending recursion level
            // returns at its next loop check. Only breadth is capped at 20; depth is not.
            if (j >= 20 || compatibleResults.size >= count) {
                return
            }

            val compatibleNode = input.getChild(j)
            restNodes.add(compatibleNode)
            val compatible = when(matchType){
                SearchFinder.MATCH_TYPE_FULL -> {
                    compatibleNode.className.toString() == className
                }
                // Substring match, e.g. "Text" matches "android.widget.TextView".
                SearchFinder.MATCH_TYPE_PARTIAL -> {
                    compatibleNode.className.toString().contains(className)
                }
                else -> false
            }
            // A matching node is not searched further, so matches nested inside it are skipped;
            // results come in depth-first child order.
            if (compatible) {
                compatibleResults.add(compatibleNode)
            } else {
                internalSearchByClass(className, matchType, count, compatibleNode, compatibleResults, restNodes)
            }
        }
    }

    /**
     * Takes element index of the list under inNodeId and stores it as a single node under
     * outNodeId. For example, a list of 3 with index 3 fails, because 3 > 3 is false, and stores a
     * null-node wrapper.
     */
    private fun execIndexFinder(indexFinder: IndexFinder, statementTree: HashMap<String, A11yNodeWrapper>, restNodes: HashSet<AccessibilityNodeInfo>): Boolean {
        val wrapper = statementTree[indexFinder.inNodeId]
        if (wrapper == null || !wrapper.isList) {
            return false
        }

        val list = wrapper.list
        // True both when the list is null and when it is empty.
        if (list?.isEmpty() != false) {
            return false
        }

        val isSuccess = list.size > indexFinder.index
        val v = if (isSuccess) {
            A11yNodeWrapper(false, list[indexFinder.index], null)
        } else {
            A11yNodeWrapper(false, null, null)
        }
        statementTree[indexFinder.outNodeId] = v

        // Adding to a HashSet is idempotent, so nodes already recorded by the search are recycled
        // only once.
        if (isSuccess) {
            for (n in list) {
                restNodes.add(n)
            }
        }

        return isSuccess
    }

    /**
     * Takes child index of the single node under inNodeId; for example, a node with 2 children and
     * index 2 fails and stores a null-node wrapper under outNodeId.
     */
    private fun execChildFinder(childFinder: ChildFinder, statementTree: HashMap<String, A11yNodeWrapper>, restNodes: HashSet<AccessibilityNodeInfo>): Boolean {
        val node = statementTree[childFinder.inNodeId]?.node
        val wrapper = statementTree[childFinder.inNodeId]
        if (wrapper == null || wrapper.isList || node == null) {
            return false
        }

        val isSuccess = node.childCount > childFinder.index
        if (isSuccess) {
            val childNode = node.getChild(childFinder.index)
            statementTree[childFinder.outNodeId] = A11yNodeWrapper(false, childNode, null)
            restNodes.add(node)
            restNodes.add(childNode)
        } else {
            statementTree[childFinder.outNodeId] = A11yNodeWrapper(false, null, null)
        }

        return isSuccess
    }

    /**
     * Appends the node to nameNodes for RESULT_TYPE_NAME or to devNodes for RESULT_TYPE_DEV; other
     * types, list wrappers and missing nodes add nothing.
     */
    private fun execResultFinder(resultFinder: ResultFinder, statementTree: HashMap<String, A11yNodeWrapper>, nameNodes: MutableList<AccessibilityNodeInfo>, devNodes: MutableList<AccessibilityNodeInfo>) {
        val wrapper = statementTree[resultFinder.inNodeId]
        val node = wrapper?.node

        if (wrapper == null || wrapper.isList || node == null) {
            return
        }

        if (resultFinder.type == ResultFinder.RESULT_TYPE_NAME) {
            AppLogger.d(LOG_TAG, "Result Finder [name]: ${node.text}")
            nameNodes.add(node)
        } else if (resultFinder.type == ResultFinder.RESULT_TYPE_DEV) {
            AppLogger.d(LOG_TAG, "Result Finder [dev]: ${node.text}")
            devNodes.add(node)
        }
    }

    /**
     * List wrappers carry a null node, so a search output counts as absent here.
     */
    private fun execExistFinder(existFinder: ExistFinder, statementTree: HashMap<String, A11yNodeWrapper>): Boolean {
        return statementTree[existFinder.inNodeId]?.node != null
    }

    /**
     * False for a missing node or a null or empty description; a null target becomes "", which any
     * non-empty description contains.
     */
    private fun execCDContainsFinder(finder: CDContainFinder, targetStr: String?, statementTree: HashMap<String, A11yNodeWrapper>): Boolean {
        val node = statementTree[finder.inNodeId]?.node
        val contentDescription = node?.contentDescription
        return if (contentDescription.isNullOrEmpty()) {
            false
        } else {
            contentDescription.contains(targetStr ?: "")
        }
    }

    /**
     * True only when the node exists and has at least one description character.
     */
    private fun execCDNotNullFinder(finder: CDNotNullFinder, statementTree: HashMap<String, A11yNodeWrapper>): Boolean {
        val node = statementTree[finder.inNodeId]?.node
        val contentDescription = node?.contentDescription
        return contentDescription.isNullOrEmpty().not()
    }

    /**
     * Expects an object with "id" and "finders". "finders" is read as a string and parsed as an
     * array whose entries carry "type" and a "finder" string, which Gson turns into the matching
     * class. Null or empty input returns a default ExtraRule.
     */
    fun parserJson(json: String?): ExtraRule {
        val extraRule = ExtraRule()
        if (json == null || json.isEmpty()) {
            return extraRule
        }
        try {
            val jsonObject = JSONObject(json)
            val id = jsonObject.getString("id")
            extraRule.id = id
            val finders = JSONArray(jsonObject.getString("finders"))
            for (i in 0 until finders.length()) {
                // A non-object entry throws here, and parsing stops at that entry.
                val `object` = finders[i] as JSONObject
                val finder = `object`.getString("finder")
                val type = `object`.getString("type")
                when (type) {
                    FINDER_SEARCH -> extraRule.finders.add(Gson().fromJson(finder, SearchFinder::class.java))
                    FINDER_INDEX -> extraRule.finders.add(Gson().fromJson(finder, IndexFinder::class.java))
                    FINDER_CHILD -> extraRule.finders.add(Gson().fromJson(finder, ChildFinder::class.java))
                    FINDER_RESULT -> extraRule.finders.add(Gson().fromJson(finder, ResultFinder::class.java))
                    FINDER_EXIST -> extraRule.finders.add(Gson().fromJson(finder, ExistFinder::class.java))
                    FINDER_CD_CONTAINS -> extraRule.finders.add(Gson().fromJson(finder, CDContainFinder::class.java))
                    FINDER_CD_NOT_NULL -> extraRule.finders.add(Gson().fromJson(finder, CDNotNullFinder::class.java))
                    else -> {
                    }
                }
            }
        } catch (igron: Exception) {
        }
        // Returned even after an exception, holding whatever id and finders were set before it.
        return extraRule
    }
}
