/*
 * Adds an order image URL lookup by reference id to ITaxiClientAPI.
 */
package lime.taxi.key.lib.web;

import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;

public interface RestApi extends ITaxiClientAPI {

	String getOrderImageUrl(String refId);

}
