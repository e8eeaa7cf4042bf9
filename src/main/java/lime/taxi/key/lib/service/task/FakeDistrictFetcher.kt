/*
 * Downloads a district list from the given URL with OkHttp, parses the body with Jackson, and
 * copies the parsed districts into the list that getFakeDistricts() returns.
 */
package lime.taxi.key.lib.service.task

import com.fasterxml.jackson.databind.ObjectMapper
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.taxiclient.webAPIv2.FakeDistrictList
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class FakeDistrictFetcher(private val url: String) : Runnable {
    private val logger: AppLogger = AppLogger.getInstance()

    /**
     * The same instance is always returned and stays unfilled until a run succeeds.
     */
    private val fakeDistricts: FakeDistrictList = FakeDistrictList()

    fun getFakeDistricts(): FakeDistrictList {
        return fakeDistricts
    }

    override fun run() {
        val client = OkHttpClient()

        val request = Request.Builder()
                .url(url)
                .build()

        try {
            val response = client.newCall(request).execute()
            val mapper = ObjectMapper()
            // The body is parsed into a JSONObject and then serialized again before Jackson reads
            // it, so invalid JSON fails here.
            val jsonObj = JSONObject(response.body()!!.string())
            val districts = mapper.readValue(jsonObj.toString(), FakeDistrictList::class.java)
            fakeDistricts.setDistrictList(districts.districtList)
        } catch (e: Exception) {
            logger.logError("Error requesting fakeDistricts", e)
        }

    }
}
