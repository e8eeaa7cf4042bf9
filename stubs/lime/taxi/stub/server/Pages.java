/*
 * Part of the stand-in for the taxi web API server (the maker's server, which can't be had here):
 * the web pages it serves: the bank's card page (billing stand-in; its form posts the card back to
 * the server, which redirects to a "_blank" address on success or a "_blank_error" one when
 * declined, as the app's card screen watches for), and the info pages the config points at (about,
 * tariffs computed from the data file, user agreement).
 */
package lime.taxi.stub.server;

import java.nio.charset.StandardCharsets;

class Pages {

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] cardForm(String orderId) {
        return page("Привязка карты", "<form method='post' action='/card/" + orderId + "'>"
                + "<p>Номер карты <input name='$PAN' inputmode='numeric' maxlength='19'></p>"
                + "<p>Месяц <input name='MM' size='2'> Год <input name='YYYY' size='4'></p>"
                + "<p>CVC <input name='$CVC' size='4' type='password'></p>"
                + "<input type='hidden' name='MDORDER' value='" + orderId + "'>"
                + "<p><input type='submit' value='Привязать'></p></form>");
    }

    static byte[] done(String result) {
        return page(result.contains("_error") ? "Карта не привязана" : "Карта привязана", "");
    }

    /** An info page by its name, or null. */
    static byte[] info(TaxiData data, String name) {
        switch (name) {
            case "about":
                return page("О службе такси", "<p>Телефон диспетчера: " + data.list("district").get(0).s(7) + "</p>");
            case "agreement":
                return page("Пользовательское соглашение", "<p>Версия 1. Заказывая поездку, вы соглашаетесь с тарифами службы.</p>");
            case "tariffs": {
                StringBuilder sb = new StringBuilder("<table><tr><th>Тариф</th><th>Подача</th><th>Километр</th><th>Минута</th></tr>");
                for (TaxiData.Rec o : data.list("option"))
                    sb.append("<tr><td>").append(o.s(1)).append("</td><td>").append(o.s(3)).append("</td><td>")
                            .append(o.s(4)).append("</td><td>").append(o.s(5)).append("</td></tr>");
                return page("Тарифы", sb.append("</table>").toString());
            }
            default:
                return null;
        }
    }
}
