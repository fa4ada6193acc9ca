/*
 * Replacement of the operator's satellite service (not the real service, which cannot be had
 * here); see README.md. One POST endpoint takes the app's Request JSON and answers Response JSON.
 * Its state is the SIM-card inventory loaded from a data file (stubs/satelliteservice/inventory.json), the accounts
 * made by registering, and the messages sent; every answer comes from that state and the request.
 */
package satelliteservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class SatelliteService {
    public static final File DATA = new File("stubs/satelliteservice/inventory.json");
    private static final String AUTH_ERROR = "Squirrel.Core.AuthenticationException";
    private static final String CARD_ONLY = "IMEI Calls Refills Positions Owner";

    private final HttpServer server;
    private final JsonArray cards;
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    /** The messages sent, in order, each with Number and Body. */
    public final JsonArray messages = new JsonArray();
    private int tickets;

    private SatelliteService(File data) throws IOException {
        try (Reader in = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            cards = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("Cards");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", this::handle);
    }

    /** Starts the service on a free port of this machine with the inventory in data. */
    public static SatelliteService start(File data) throws IOException {
        SatelliteService service = new SatelliteService(data);
        service.server.start();
        return service;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            answer = answer(JsonParser.parseReader(in).getAsJsonObject());
        } catch (RuntimeException e) {
            answer = error(e.toString(), "System.ArgumentException");
        }
        answer.addProperty("TimeStamp", "/Date(" + System.currentTimeMillis() + ")/");
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public synchronized JsonObject answer(JsonObject request) {
        JsonObject params = request.getAsJsonObject("Params");
        String function = text(params, "Function");
        switch (function) {
            case "Auth__ValidateMail":
                return passwords.containsKey(text(params, "Email")) ? error("HAVEMAIL", null) : success(new JsonObject());
            case "Auth__GetRegister":
                return register(params);
            case "RemindPassword":
                return passwords.containsKey(text(params, "Email")) ? success(ticket()) : error("INVALIDMAIL", null);
        }
        JsonObject auth = request.getAsJsonObject("Authentication");
        String user = auth == null ? "" : text(auth, "User");
        if (!passwords.containsKey(user) || !passwords.get(user).equals(text(auth, "Password")))
            return error("Invalid user name or password", AUTH_ERROR);
        switch (function) {
            case "Auth__GetAuth":
                JsonObject result = new JsonObject();
                result.addProperty("IsAuthenticated", true);
                return success(result);
            case "Auth__ChangePassword":
                if (!passwords.get(user).equals(text(params, "OldPass")))
                    return message("CANTCHANGE");
                passwords.put(user, text(params, "NewPass"));
                return success(new JsonObject());
            case "Billing__GetTerminals":
                return terminals(user, text(params, "Technology"));
            case "Billing__NewSim":
                return newSim(user, text(params, "Iccid"), text(params, "MSIDN"));
            case "Billing__DelSim":
                JsonObject owned = owned(user, text(params, "Iccid"));
                if (owned == null)
                    return message("NOSIM");
                owned.remove("Owner");
                return success(new JsonObject());
            case "Billing__IriSMS":
                return sms(text(params, "Number"), text(params, "Body"));
        }
        JsonObject card = owned(user, text(params, "Number"));
        if (card == null)
            return message("NOSIM");
        JsonObject result = new JsonObject();
        switch (function) {
            case "Billing__GetHotTraffic":
                long hash = params.has("Hash") ? params.get("Hash").getAsLong() : -1;
                JsonArray calls = new JsonArray();
                for (JsonElement call : list(card, "Calls"))
                    if (call.getAsJsonObject().get("H").getAsLong() > hash)
                        calls.add(call);
                result.add("Traffic", calls);
                result.add("Balance", card.get("Balance"));
                return success(result);
            case "Billing__GetRefill":
                result.add("Refill", list(card, "Refills"));
                return success(result);
            case "Geo__GetGeo":
                result.add("GeoData", list(card, "Positions"));
                return success(result);
        }
        return error("Unknown function " + function, "System.NotSupportedException");
    }

    private JsonObject register(JsonObject params) {
        String email = text(params, "Email");
        if (passwords.containsKey(email))
            return error("HAVEMAIL", null);
        JsonObject card = find(text(params, "Iccid"), text(params, "MSIDN"));
        if (card == null)
            return message("NOSIM");
        if (!card.get("IsPrepay").getAsBoolean())
            return message("NOPREPAY");
        if (!"Active".equals(text(card, "Status")) || card.has("Owner"))
            return message("INVALIDSTATUS");
        passwords.put(email, text(params, "Password"));
        card.addProperty("Owner", email);
        return success(ticket());
    }

    private JsonObject newSim(String user, String iccid, String msisdn) {
        JsonObject card = msisdn.isEmpty() ? findByImei(iccid) : find(iccid, msisdn);
        if (card == null)
            return message("NOSIM");
        if (!"Active".equals(text(card, "Status")) || card.has("Owner"))
            return message("INVALIDSTATUS");
        card.addProperty("Owner", user);
        return success(ticket());
    }

    private JsonObject terminals(String user, String technology) {
        JsonArray terminals = new JsonArray();
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            if (user.equals(text(card, "Owner")) && (technology.isEmpty() || technology.equals(text(card, "Technology")))) {
                JsonObject terminal = card.deepCopy();
                for (String field : CARD_ONLY.split(" "))
                    terminal.remove(field);
                terminals.add(terminal);
            }
        }
        JsonObject result = new JsonObject();
        result.add("Terminals", terminals);
        return success(result);
    }

    private JsonObject sms(String number, String body) {
        for (JsonElement e : cards)
            if (number.equals(text(e.getAsJsonObject(), "MSISDN")) || number.equals(text(e.getAsJsonObject(), "Number"))) {
                JsonObject message = new JsonObject();
                message.addProperty("Number", number);
                message.addProperty("Body", body);
                messages.add(message);
                return success(new JsonObject());
            }
        return message("CANTSEND");
    }

    private JsonObject find(String iccid, String msisdn) {
        for (JsonElement e : cards)
            if (iccid.equals(text(e.getAsJsonObject(), "ICCID")) && msisdn.equals(text(e.getAsJsonObject(), "MSISDN")))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject findByImei(String imei) {
        for (JsonElement e : cards)
            if (!imei.isEmpty() && imei.equals(text(e.getAsJsonObject(), "IMEI")))
                return e.getAsJsonObject();
        return null;
    }

    /** The account's card whose ICCID or number is key. */
    private JsonObject owned(String user, String key) {
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            if (user.equals(text(card, "Owner")) && (key.equals(text(card, "ICCID")) || key.equals(text(card, "Number"))))
                return card;
        }
        return null;
    }

    private JsonObject ticket() {
        JsonObject result = new JsonObject();
        result.addProperty("TicketId", ++tickets);
        return result;
    }

    private static JsonArray list(JsonObject card, String name) {
        return card.has(name) ? card.getAsJsonArray(name) : new JsonArray();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject success(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Success");
        answer.add("Result", result);
        return answer;
    }

    /** A refusal that the app reads from Result.MESSAGE. */
    private static JsonObject message(String code) {
        JsonObject result = new JsonObject();
        result.addProperty("MESSAGE", code);
        return success(result);
    }

    private static JsonObject error(String error, String errorType) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Error");
        answer.addProperty("Error", error);
        if (errorType != null)
            answer.addProperty("ErrorType", errorType);
        return answer;
    }
}
