// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A chat component, serialized as JSON of the form {"text": ...}. */
public interface IChatBaseComponent {
    String getString();

    static IChatBaseComponent literal(String text) { return () -> text; }

    class ChatSerializer {
        private ChatSerializer() {
        }

        public static String a(IChatBaseComponent component) {
            JsonObject json = new JsonObject();
            json.addProperty("text", component.getString());
            return json.toString();
        }

        public static IChatBaseComponent a(String json) {
            return literal(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
        }
    }
}
