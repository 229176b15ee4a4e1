/*
 * Serializes User records at version 3. readFields and writeFields handle the parent's fields
 * through super, then eighteen User fields in alphabetical order of their names. equalsFields
 * compares those same fields null-aware after the parent's check. hashFields adds only loginId to
 * the parent's hash.
 */
package server;

import java.io.IOException;

public class UserSerializer extends AbstractUser<User> {

    public final static UserSerializer INSTANCE = new UserSerializer();

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public User createEmpty() {
        // Gives a blank User for readFields to fill.
        return new User();
    }

    @Override
    public void readFields(User that, RecordInput input, int version) throws IOException {
        // The version is passed only to the parent; the User fields are read the same way whatever
        // the version, so every stream must carry all of them.
        super.readFields(that, input, version);
        // Each read must line up with the matching write in writeFields; adding a field to one
        // method but not the other shifts every later field.
        that.async = input.readBoolean();
        that.dataTimestamp = input.readVersionStamp();
        that.deviceId = input.readDeviceId();
        that.directNumber = input.readTarget();
        that.email = input.readUTF();
        that.extensionExternalPhone = input.readTarget();
        that.extensionNumber = input.readServerExtension();
        that.firstName = input.readUTF();
        that.fullName = input.readUTF();
        that.ims = input.readUTF();
        that.inHud = input.readBoolean();
        that.jid = input.readJid();
        that.lastName = input.readUTF();
        that.listTimestamp = input.readVersionStamp();
        that.mobile = input.readUTF();
        that.reserved = input.readUTF();
        that.smsgate = input.readUTF();
        // voicemail is the last field; a new field must go at the same position in readFields,
        // writeFields and equalsFields.
        that.voicemail = input.readServerExtension();
    }

    @Override
    public void writeFields(User that, PacketWriter output) throws IOException {
        // Parent fields go first so that readFields can consume them through super before the User
        // fields.
        super.writeFields(that, output);
        output.writeBoolean(that.async);
        output.writeVersionStamp(that.dataTimestamp);
        output.writeDeviceId(that.deviceId);
        output.writeTarget(that.directNumber);
        output.writeUTF(that.email);
        output.writeTarget(that.extensionExternalPhone);
        output.writeServerExtension(that.extensionNumber);
        output.writeUTF(that.firstName);
        output.writeUTF(that.fullName);
        output.writeUTF(that.ims);
        output.writeBoolean(that.inHud);
        output.writeJid(that.jid);
        output.writeUTF(that.lastName);
        output.writeVersionStamp(that.listTimestamp);
        output.writeUTF(that.mobile);
        output.writeUTF(that.reserved);
        output.writeUTF(that.smsgate);
        output.writeServerExtension(that.voicemail);
    }

    public int hashFields(User that) {
        int result = super.hashFields(that);
        // The result is 31 times the parent hash plus loginId's hash, or plus 0 when loginId is
        // null; a parent hash of 7 with a null loginId gives 217.
        result = 31 * result + (that.loginId == null ? 0 : that.loginId.hashCode());
        return result;
    }

    protected boolean equalsFields(final User that, final Object thatObject, final boolean oppositeNullCheckFirst) {
        // The same object counts as equal and a null on either side as unequal, before the
        // parent's fields are compared.
        if (that == thatObject){
            return true;
        }
          
        if ((that == null) || (thatObject == null)) {
            return false;
        }
            
        if (!super.equalsFields(that, thatObject, oppositeNullCheckFirst)) {
            return false;
        }
        
        // The cast throws ClassCastException if thatObject is not a User.
        User other = (User)thatObject;
        
        if (that.async != other.async) {
            return false;
        }

        // Timestamps compare with equalsStamp rather than equals; as for every reference field
        // here, two nulls count as equal and one null does not.
        if (that.dataTimestamp == null) {
            if (other.dataTimestamp != null) {
                return false;
            }
        } else if (!that.dataTimestamp.equalsStamp(other.dataTimestamp)) {
            return false;
        }

        // deviceId and the other non-string objects rely on their own equals implementations.
        if (that.deviceId == null) {
            if (other.deviceId != null) {
                return false;
            }
        } else if (!that.deviceId.equals(other.deviceId)) {
            return false;
        }

        if (that.directNumber == null) {
            if (other.directNumber != null) {
                return false;
            }
        } else if (!that.directNumber.equals(other.directNumber)) {
            return false;
        }

        // Strings compare with String.equals, so case counts: Ann@x and ann@x differ.
        if (that.email == null) {
            if (other.email != null) {
                return false;
            }
        } else if (!that.email.equals(other.email)) {
            return false;
        }

        if (that.extensionExternalPhone == null) {
            if (other.extensionExternalPhone != null) {
                return false;
            }
        } else if (!that.extensionExternalPhone.equals(other.extensionExternalPhone)) {
            return false;
        }

        // extensionNumber and voicemail are server extensions, while directNumber and
        // extensionExternalPhone are targets, matching the reader calls used for them.
        if (that.extensionNumber == null) {
            if (other.extensionNumber != null) {
                return false;
            }
        } else if (!that.extensionNumber.equals(other.extensionNumber)) {
            return false;
        }

        if (that.firstName == null) {
            if (other.firstName != null) {
                return false;
            }
        } else if (!that.firstName.equals(other.firstName)) {
            return false;
        }

        if (that.fullName == null) {
            if (other.fullName != null) {
                return false;
            }
        } else if (!that.fullName.equals(other.fullName)) {
            return false;
        }

        if (that.ims == null) {
            if (other.ims != null) {
                return false;
            }
        } else if (!that.ims.equals(other.ims)) {
            return false;
        }

        // inHud and async are primitives and compare directly with !=.
        if (that.inHud != other.inHud) {
            return false;
        }

        if (that.jid == null) {
            if (other.jid != null) {
                return false;
            }
        } else if (!that.jid.equals(other.jid)) {
            return false;
        }

        if (that.lastName == null) {
            if (other.lastName != null) {
                return false;
            }
        } else if (!that.lastName.equals(other.lastName)) {
            return false;
        }

        // listTimestamp uses equalsStamp, like dataTimestamp.
        if (that.listTimestamp == null) {
            if (other.listTimestamp != null) {
                return false;
            }
        } else if (!that.listTimestamp.equalsStamp(other.listTimestamp)) {
            return false;
        }

        if (that.mobile == null) {
            if (other.mobile != null) {
                return false;
            }
        } else if (!that.mobile.equals(other.mobile)) {
            return false;
        }

        if (that.reserved == null) {
            if (other.reserved != null) {
                return false;
            }
        } else if (!that.reserved.equals(other.reserved)) {
            return false;
        }

        if (that.smsgate == null) {
            if (other.smsgate != null) {
                return false;
            }
        } else if (!that.smsgate.equals(other.smsgate)) {
            return false;
        }

        if (that.voicemail == null) {
            if (other.voicemail != null) {
                return false;
            }
        } else if (!that.voicemail.equals(other.voicemail)) {
            return false;
        }

        // Reached only when the parent state and all eighteen User fields match.
        return true;
    }

    @Override
    public String getEventName() {
        // Event name reported for User records.
        return "User";
    }

}
