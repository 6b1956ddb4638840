package net.raldenix.compatibility.npc;

/**
 * A skin as the "textures" property of a profile: the base64 texture and its signature.
 */
public class PlayerSkin {

    private final String texture;
    private final String signature;

    public PlayerSkin(String texture, String signature) {
        this.texture = texture;
        this.signature = signature;
    }

    public String getTexture() {
        return texture;
    }

    public String getSignature() {
        return signature;
    }
}
