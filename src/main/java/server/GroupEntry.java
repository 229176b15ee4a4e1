package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupEntry {

    private String number;
    private String formatted;
    private String address;
    private String prefix;
    private String name;
    private boolean enabled;

    public Map params = new HashMap();

    public Map headers = new HashMap();

    public List items = new ArrayList();

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setFormatted(final String formatted) {
        this.formatted = StringPool.getPooled(formatted);
    }

    public String getFormatted() {
        return formatted;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final GroupEntry other = (GroupEntry) obj;
        if (!StringUtils.equals(number, other.getNumber())) {
            return false;
        }
        if (!StringUtils.equals(formatted, other.getFormatted())) {
            return false;
        }
        if (!StringUtils.equals(address, other.getAddress())) {
            return false;
        }
        if (!StringUtils.equals(prefix, other.getPrefix())) {
            return false;
        }
        if (!params.equals(other.params)) {
            return false;
        }
        if (!headers.equals(other.headers)) {
            return false;
        }
        if (!items.equals(other.items)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = 17;
        result = 31 * result + (number == null ? 0 : number.hashCode());
        result = 31 * result + (formatted == null ? 0 : formatted.hashCode());
        result = 31 * result + (address == null ? 0 : address.hashCode());
        result = 31 * result + (prefix == null ? 0 : prefix.hashCode());
        result = 31 * result + params.hashCode();
        result = 31 * result + headers.hashCode();
        result = 31 * result + items.hashCode();
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
