/*
 * Runs a chain of finder steps over an accessibility node tree and builds that chain from JSON.
 * exec stores each step's output under its outNodeId in a map seeded with the input under
 * "_origin", so a later step reads it back by inNodeId. Search steps yield a node list, index
 * steps pick one node from such a list, child steps go down one level, and result steps copy a
 * node into the caller's name or developer list. Every node met on the way goes into a cache set
 * that is recycled at the end, except the input and the results.
 */
package com.pelsavio.tmmssuite.scan.belroto.compose

import android.view.accessibility.AccessibilityNodeInfo
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import com.pelsavio.android.base.log.Logger

class GPA11yFinderComposer {
    companion object {
        private const val LOG_TAG = "GPA11yFinderComposer"
        const val FINDER_SEARCH = "search"
        const val FINDER_INDEX = "index"
        const val FINDER_CHILD = "child"
        const val FINDER_RESULT = "result"
        /**
         * Sample chain: find the first RecyclerView under the input, take it as n2, go down
         * children 0 and 1 to n4, then child 0 of n4 is the name result and child 0 of n4's child
         * 1 is the developer result; n4 feeds two branches because the map keeps every output.
         */
        const val test = "[" +
                "{\"finder\":{\"className\":\"RecyclerView\",\"countLimit\":1,\"inNodeId\":\"_origin\",\"matchType\":2,\"outNodeId\":\"n1\"},\"type\":\"search\"}," +
                "{\"finder\":{\"inNodeId\":\"n1\",\"index\":0,\"outNodeId\":\"n2\"},\"type\":\"index\"}," +
                "{\"finder\":{\"inNodeId\":\"n2\",\"index\":0,\"outNodeId\":\"n3\"},\"type\":\"child\"}," +
                "{\"finder\":{\"inNodeId\":\"n3\",\"index\":1,\"outNodeId\":\"n4\"},\"type\":\"child\"}," +
                "{\"finder\":{\"inNodeId\":\"n4\",\"index\":0,\"outNodeId\":\"n5\"},\"type\":\"child\"}," +
                "{\"finder\":{\"inNodeId\":\"n5\",\"type\":1},\"type\":\"result\"}," +
                "{\"finder\":{\"inNodeId\":\"n4\",\"index\":1,\"outNodeId\":\"n6\"},\"type\":\"child\"}," +
                "{\"finder\":{\"inNodeId\":\"n6\",\"index\":0,\"outNodeId\":\"n7\"},\"type\":\"child\"}," +
                "{\"finder\":{\"inNodeId\":\"n7\",\"type\":2},\"type\":\"result\"}" +
                "]"

        /**
         * Builds the same chain as test from objects and logs its Gson JSON, whose type and finder
         * keys are the ones parserJson reads.
         */
        @JvmStatic
        fun generateTestJson() {
            val gson = Gson()
            val list = ArrayList<FinderWrapper>()
            list.add(
                FinderWrapper(
                    FINDER_SEARCH, SearchFinder(
                        "_origin",
                        "n1", "RecyclerView", AccessibilityNodeInfo.FOCUS_ACCESSIBILITY, 1
                    )
                )
            )
            list.add(FinderWrapper(FINDER_INDEX, IndexFinder("n1", "n2", 0)))
            list.add(FinderWrapper(FINDER_CHILD, ChildFinder("n2", "n3", 0)))
            list.add(FinderWrapper(FINDER_CHILD, ChildFinder("n3", "n4", 1)))
            list.add(FinderWrapper(FINDER_CHILD, ChildFinder("n4", "n5", 0)))
            list.add(FinderWrapper(FINDER_RESULT, ResultFinder("n5", 1)))
            list.add(FinderWrapper(FINDER_CHILD, ChildFinder("n4", "n6", 1)))
            list.add(FinderWrapper(FINDER_CHILD, ChildFinder("n6", "n7", 0)))
            list.add(FinderWrapper(FINDER_RESULT, ResultFinder("n7", 2)))
            val json = gson.toJson(list)
            Logger.d(LOG_TAG, json)
        }
    }

    /**
     * Needs a single node under inNodeId and a non-empty class name; matches are stored as a list
     * wrapper under outNodeId, and an empty result returns false without touching the map, which
     * makes exec stop the chain.
     */
    private fun execSearchFinder(
        finder: SearchFinder, map: HashMap<String, A11yNodeWrapper>,
        caches: HashSet<AccessibilityNodeInfo>
    ): Boolean {
        val wrapper = map[finder.inNodeId]
        if (wrapper === null || wrapper.isList || wrapper.node === null) {
            return false
        }

        val node = wrapper.node
        val list = ArrayList<AccessibilityNodeInfo>()
        if (finder.className.isNullOrEmpty()) {
            return false
        }

        internalSearchByClass(
            finder.className,
            finder.matchType, finder.countLimit, node, list, caches
        )
        val bRet = list.isNotEmpty()
        if (bRet) {
            val nodeWrapper = A11yNodeWrapper(true, null, list)
            map[finder.outNodeId] = nodeWrapper
        }

        return bRet
    }

    /**
     * Depth-first search that adds root and each visited child to caches so exec can recycle them.
     * Only the first 20 children of each node are checked; a matching child is added without
     * searching beneath it, and a non-matching one is searched recursively. FOCUS_INPUT needs the
     * exact class name, FOCUS_ACCESSIBILITY a case-sensitive substring (RecyclerView matches
     * androidx.recyclerview.widget.RecyclerView), and any other matchType never matches.
     */
    private fun internalSearchByClass(
        className: String, matchType: Int, requestCount: Int,
        root: AccessibilityNodeInfo, list: ArrayList<AccessibilityNodeInfo>,
        caches: HashSet<AccessibilityNodeInfo>
    ) {
        caches.add(root)
        if (root.childCount == 0) {
            return
        }

        var i = 0
        while (i < root.childCount) {
            if (i >= 20) {
                break
            }

            // Checked before each child, so a limit reached inside a recursive call also stops
            // this level; a countLimit of 0 or less finds nothing and the search step fails.
            if (list.size >= requestCount) {
                break
            }

            val child = root.getChild(i)
            caches.add(child)

            val k = child.className.toString()
            val equal = when (matchType) {
                AccessibilityNodeInfo.FOCUS_INPUT -> {
                    k == className
                }

                AccessibilityNodeInfo.FOCUS_ACCESSIBILITY -> {
                    k.contains(className, false)
                }

                else -> {
                    false
                }

            }

            if (equal) {
                list.add(child)
            } else {
                internalSearchByClass(className, matchType, requestCount, child, list, caches)
            }

            i++
        }
    }

    /**
     * Turns a list from a search step into one node; an index at or past the list size fails, so
     * index 1 on a one-item list stops the chain.
     */
    private fun execIndexFinder(
        finder: IndexFinder, map: HashMap<String, A11yNodeWrapper>,
        caches: HashSet<AccessibilityNodeInfo>
    ): Boolean {
        val wrapper = map[finder.inNodeId]
        if (wrapper === null || !wrapper.isList) {
            return false
        }

        val list = wrapper.list
        if (list.isNullOrEmpty()) {
            return false
        }

        if (list.size > finder.index) {
            val node = list[finder.index]
            val nodeWrapper = A11yNodeWrapper(false, node, null)
            map[finder.outNodeId] = nodeWrapper
            for (item in list) {
                caches.add(item)
            }
            return true
        }

        return false
    }

    /**
     * Replaces the single node under inNodeId with its child at index; an index at or past
     * childCount fails, so child 1 of a node with one child ends the chain.
     */
    private fun execChildFinder(
        finder: ChildFinder, map: HashMap<String, A11yNodeWrapper>,
        caches: HashSet<AccessibilityNodeInfo>
    ): Boolean {
        val wrapper = map[finder.inNodeId]
        if (wrapper === null || wrapper.isList || wrapper.node === null) {
            return false
        }

        val node = wrapper.node
        val childCount = node.childCount
        if (childCount <= finder.index) {
            return false
        }

        val child = node.getChild(finder.index)
        val nodeWrapper = A11yNodeWrapper(false, child, null)
        map[finder.outNodeId] = nodeWrapper
        caches.add(node)
        caches.add(child)
        return true
    }

    /**
     * Type 1 goes to the name list and type 2 to the developer list; other types do nothing, and
     * since nothing is returned a missing input node never stops exec.
     */
    private fun execResultFinder(
        finder: ResultFinder, map: HashMap<String, A11yNodeWrapper>,
        nameResults: MutableList<AccessibilityNodeInfo>,
        devResults: MutableList<AccessibilityNodeInfo>
    ): Unit {
        val wrapper = map[finder.inNodeId]
        if (wrapper === null || wrapper.isList || wrapper.node === null) {
            return
        }

        val node = wrapper.node
        if (finder.type == 1) {
            // app name
            Logger.d(LOG_TAG, "Result Finder [name]: ${node.text}")
            nameResults.add(node)
        } else if (finder.type == 2) {
            // developer name
            Logger.d(LOG_TAG, "Result Finder [dev]: ${node.text}")
            devResults.add(node)
        }
    }

    /**
     * Steps must be ordered so that each inNodeId was written by an earlier step; the first
     * failing search, index or child step ends the loop, which skips later results while keeping
     * those already added.
     */
    fun exec(
        finders: List<Any>, input: AccessibilityNodeInfo,
        nameList: MutableList<AccessibilityNodeInfo>,
        devList: MutableList<AccessibilityNodeInfo>
    ): Unit {
        val caches = HashSet<AccessibilityNodeInfo>()
        try {
            val map = HashMap<String, A11yNodeWrapper>()
            val rootNodeWrapper = A11yNodeWrapper(false, input, null)
            // Seeds the key that the first step reads as its inNodeId.
            map["_origin"] = rootNodeWrapper
            for (item in finders) {
                if (item is SearchFinder) {
                    val ret = execSearchFinder(item, map, caches)
                    if (!ret) {
                        Logger.d(LOG_TAG, "Search Finder : $ret")
                        break
                    }

                    Logger.d(LOG_TAG, "Search Finder : $ret")
                    continue
                }

                if (item is IndexFinder) {
                    val ret = execIndexFinder(item, map, caches)
                    if (!ret) {
                        Logger.d(LOG_TAG, "Index Finder : $ret")
                        break
                    }

                    Logger.d(LOG_TAG, "Index Finder : $ret")
                    continue
                }

                if (item is ChildFinder) {
                    val ret = execChildFinder(item, map, caches)
                    if (!ret) {
                        Logger.d(LOG_TAG, "Child Finder : $ret")
                        break
                    }

                    Logger.d(LOG_TAG, "Child Finder : $ret")
                    continue
                }

                if (item is ResultFinder) {
                    execResultFinder(item, map, nameList, devList)
                }
            }
        } catch (e: Throwable) {
        } finally {
            // free node
            for (item in caches) {
                // Nodes the caller still holds are not recycled: the input, and any node that
                // contains finds, by equals, in devList or nameList.
                if (item == input) {
                    continue
                }

                if (devList.contains(item)) {
                    continue
                }

                if (nameList.contains(item)) {
                    continue
                }

                // A failing recycle is ignored so the rest of the cache is still freed.
                try {
                    item.recycle()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Any exception, such as an element that is not an object or lacks finder or type, ends
     * parsing and returns the finders read so far; elements of an unknown type are skipped.
     */
    fun parserJson(json: String): List<Any> {
        val retList = ArrayList<Any>()
        try {
            val array = JSONArray(json)
            val len = array.length()
            var i = 0
            while (i < len) {
                val item = array.get(i) as JSONObject
                // The finder value is read as text and then handed to Gson for the class named by
                // type.
                val finder = item.getString("finder")
                val type = item.getString("type")
                when (type) {
                    FINDER_SEARCH -> {
                        val searchFinder = Gson().fromJson(finder, SearchFinder::class.java)
                        retList.add(searchFinder)
                    }

                    FINDER_INDEX -> {
                        val indexFinder = Gson().fromJson(finder, IndexFinder::class.java)
                        retList.add(indexFinder)
                    }

                    FINDER_CHILD -> {
                        val childFinder = Gson().fromJson(finder, ChildFinder::class.java)
                        retList.add(childFinder)
                    }

                    FINDER_RESULT -> {
                        val resultFinder = Gson().fromJson(finder, ResultFinder::class.java)
                        retList.add(resultFinder)
                    }

                    else -> {
                    }
                }

                i++
            }
        } catch (e: Exception) {
        }

        return retList
    }
}
