// Stand-in for the Paper API: the Minecraft server is a host that is not rebuilt (see README).
package com.destroystokyo.paper.profile;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerProfile implements Serializable {
    private final UUID id;
    private final String name;
    private final Set<ProfileProperty> properties = new LinkedHashSet<>();

    public PlayerProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    public Set<ProfileProperty> getProperties() { return properties; }

    /** Replaces the property of the same name. */
    public void setProperty(ProfileProperty property) {
        properties.removeIf(old -> old.getName().equals(property.getName()));
        properties.add(property);
    }

    @Override
    public PlayerProfile clone() {
        PlayerProfile copy = new PlayerProfile(id, name);
        copy.properties.addAll(properties);
        return copy;
    }
}
