/*
 * Shows radio stations in a two-column grid and filters them as the user types. When the view is
 * created, the grid is set up and a background thread fetches text from Constant.api_url. The
 * result is posted to the main thread, where each station element becomes a ModelClass in myList
 * and a HomeAdapter over that list is attached. Text changes go to the adapter's filter once an
 * adapter exists, and the back arrow calls MainActivity.search with "gone" and then hideKeyboard.
 */
package com.renbetra.radiomixvalleduparco.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.adapters.HomeAdapter
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.constant.HttpHandler
import com.renbetra.radiomixvalleduparco.databinding.SearchFragmentBinding
import com.renbetra.radiomixvalleduparco.model_class.ModelClass
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

class SearchFragment : Fragment() {
    /**
     * Assigned in onAttach, which runs before onCreateView, so init, setListener and parseXML can
     * use it.
     */
    private lateinit var fragmentActivity: FragmentActivity
    private var myList: MutableList<ModelClass?> = ArrayList()
    private var _binding: SearchFragmentBinding? = null
    private val searchBinding get() = _binding!!
    /**
     * Stays null until the first station element is parsed.
     */
    private var homeAdapter: HomeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SearchFragmentBinding.inflate(inflater, container, false)
        init()
        setListener()
        return searchBinding.root
    }

    /**
     * setAdapter runs before getXmlServer so the grid already has its layout manager when stations
     * arrive.
     */
    private fun init() {
        setAdapter()
        getXmlServer()
    }

    private fun setListener() {
        searchBinding.backArrow.setOnClickListener {
            (fragmentActivity as MainActivity).search("gone")
            (fragmentActivity as MainActivity).hideKeyboard(fragmentActivity)
        }
        searchBinding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Until the download has produced at least one station there is no adapter, so
                // typing is ignored.
                if (homeAdapter != null) {
                    homeAdapter!!.filter.filter(s)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setAdapter() {
        searchBinding.recyclerMain.isNestedScrollingEnabled = false
        // Two columns, scrolling vertically, not reversed.
        val manager: RecyclerView.LayoutManager =
            GridLayoutManager(fragmentActivity, 2, RecyclerView.VERTICAL, false)
        searchBinding.recyclerMain.layoutManager = manager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentActivity = context as FragmentActivity
    }

    private fun getXmlServer() {
        Thread {
            try {
                val httpHandler = HttpHandler()
                val stream = httpHandler.callServer(Constant.api_url)
                // A null stream is mapped to the text "NotConnected", which the posted block
                // checks to skip parsing.
                val result = if (stream != null) httpHandler.streamToString(stream) else "NotConnected"
                // parseXML changes views, so it is posted to the main looper rather than run on
                // this thread.
                val runnableOnUIThread = Handler(Looper.getMainLooper())
                runnableOnUIThread.post {
                    if (result != "NotConnected") {
                        parseXML(result)
                    }
                }
            } catch (e: Exception) {
                // Any exception while fetching is only printed, and the list is left unchanged.
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post { }
            }
        }.start()
    }

    private fun parseXML(xmlString: String) {
        // Clearing first keeps a repeated parse from duplicating stations.
        myList.clear()
        try {
            val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser: XmlPullParser = factory.newPullParser()
            parser.setInput(StringReader(xmlString))
            var eventType = parser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    val tag = parser.name
                    // Attributes are read on every start tag but used only for station tags,
                    // matched case-insensitively. For example, <Station name="A" link="L"
                    // image="I"> becomes ModelClass("A", "L", "I"), so the link goes into the URL
                    // slot.
                    val name = parser.getAttributeValue(null, "name")
                    val image = parser.getAttributeValue(null, "image")
                    val url = parser.getAttributeValue(null, "link")

                    if (tag.equals("station", ignoreCase = true)) {
                        myList.add(ModelClass(name, url, image))
                        Log.d("parseXml", "size" + myList.size)

                        // re-init adapter
                        homeAdapter = HomeAdapter(fragmentActivity, myList)
                        val recyclerView = searchBinding.recyclerMain
                        recyclerView.adapter = homeAdapter
                    }
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            // On a parse error the stations added so far stay in myList and the attached adapter.
            Log.d("parseXml", "Error in ParseXML()", e)
        }
    }
}
