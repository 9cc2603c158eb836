/*
 * Holds the device a session runs on and moves it between Java objects, Thrift protocols and Java
 * serialization: device type, model, OS type, and screen width and height in pixels. Presence
 * works two ways. deviceType, deviceModel and osType count as set when non-null, while the int
 * screen sizes need a bit in __isset_bitfield because an int cannot be null. Setters and the
 * reader keep each value and its presence together, and the writer emits only present fields, in
 * id order. read and write delegate through the scheme map to the nested standard scheme, and
 * equals and hashCode follow presence rather than raw values.
 */
package com.belnevia.scc.api.internal.session;

import com.belnevia.scc.api.internal.standard.TDeviceType;
import com.belnevia.scc.api.internal.standard.TOSType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Thrift struct describing the device a session runs on; screen size in pixels.
 */
public class TTerminal implements Serializable, Cloneable, TBase<TTerminal, TTerminal._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TTerminal");
    /**
     * Type code 8 is Thrift's i32 and 11 its string. Both enums travel as the i32 number from
     * getValue, not by name.
     */
    private static final TField DEVICE_TYPE_FIELD_DESC = new TField("deviceType", (byte) 8, (short) 1);
    private static final TField DEVICE_MODEL_FIELD_DESC = new TField("deviceModel", (byte) 11, (short) 2);
    private static final TField OS_TYPE_FIELD_DESC = new TField("osType", (byte) 8, (short) 3);
    private static final TField SCREEN_X_FIELD_DESC = new TField("screenX", (byte) 8, (short) 4);
    private static final TField SCREEN_Y_FIELD_DESC = new TField("screenY", (byte) 8, (short) 5);

    /**
     * Object fields need no bit: null means absent, so passing null to the setter unsets them.
     */
    private TDeviceType deviceType;
    private String deviceModel;
    private TOSType osType;
    /**
     * The ints count only while their bit is set; a 0 with the bit clear means the size was never
     * given.
     */
    private int screenX;
    private int screenY;
    // One bit per primitive field, in field order: 0 screenX, 1 screenY
    private byte __isset_bitfield = 0;

    /**
     * Keyed by the scheme class a protocol reports. Only StandardScheme is registered, so read and
     * write go through TTerminalStandardScheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TTerminalStandardSchemeFactory());
    }

    public enum _Fields implements TFieldIdEnum {
        DEVICE_TYPE((short) 1, "deviceType"),
        DEVICE_MODEL((short) 2, "deviceModel"),
        OS_TYPE((short) 3, "osType"),
        SCREEN_X((short) 4, "screenX"),
        SCREEN_Y((short) 5, "screenY");

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns null for an id this struct does not know.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Linear scan over five constants; an id such as 6 matches none and returns null.
            for (_Fields field : values()) {
                if (field._thriftId == fieldId) {
                    return field;
                }
            }
            return null;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    public TTerminal() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TTerminal(TTerminal other) {
        // The strings and enum constants are shared by reference, not duplicated. The screen sizes
        // and their bits are copied by value.
        this.__isset_bitfield = other.__isset_bitfield;
        this.deviceType = other.deviceType;
        this.deviceModel = other.deviceModel;
        this.osType = other.osType;
        this.screenX = other.screenX;
        this.screenY = other.screenY;
    }

    public TTerminal deepCopy() {
        return new TTerminal(this);
    }

    public void clear() {
        this.__isset_bitfield = 0;
        // Nulling the object fields and zeroing the bit field is what unsets everything; zeroing
        // the ints alone would still leave them set.
        this.deviceType = null;
        this.deviceModel = null;
        this.osType = null;
        this.screenX = 0;
        this.screenY = 0;
    }

    /**
     * Passing null unsets the field, since presence here is just being non-null.
     */
    public void setDeviceType(TDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isSetDeviceType() {
        return this.deviceType != null;
    }

    /**
     * Passing true does nothing; only assigning a value can make an object field present.
     */
    public void setDeviceTypeIsSet(boolean value) {
        if (!value) {
            this.deviceType = null;
        }
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isSetDeviceModel() {
        return this.deviceModel != null;
    }

    public void setDeviceModelIsSet(boolean value) {
        if (!value) {
            this.deviceModel = null;
        }
    }

    public void setOsType(TOSType osType) {
        this.osType = osType;
    }

    public boolean isSetOsType() {
        return this.osType != null;
    }

    public void setOsTypeIsSet(boolean value) {
        if (!value) {
            this.osType = null;
        }
    }

    /**
     * Sets the bit even for 0, so an explicit width of 0 is written while an unset one is not.
     */
    public void setScreenX(int screenX) {
        this.screenX = screenX;
        setScreenXIsSet(true);
    }

    public boolean isSetScreenX() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Bit 0 is screenX and bit 1 is screenY; the reader and setFieldValue must use the same
     * positions.
     */
    public void setScreenXIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
        setScreenYIsSet(true);
    }

    public boolean isSetScreenY() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setScreenYIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        switch (field) {
            case DEVICE_TYPE:
                return isSetDeviceType();
            case DEVICE_MODEL:
                return isSetDeviceModel();
            case OS_TYPE:
                return isSetOsType();
            case SCREEN_X:
                return isSetScreenX();
            case SCREEN_Y:
                return isSetScreenY();
        }
        // Reached only if a constant is added to _Fields without a case here; a null argument
        // throws NullPointerException at the switch instead.
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DEVICE_TYPE:
                return this.deviceType;
            case DEVICE_MODEL:
                return this.deviceModel;
            case OS_TYPE:
                return this.osType;
            case SCREEN_X:
                // The ints come back autoboxed as Integer, which equals and hashCode then call
                // methods on.
                return this.screenX;
            case SCREEN_Y:
                return this.screenY;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DEVICE_TYPE:
                // A null value stores null, which is the unset state for this field; a value of
                // another type throws ClassCastException.
                this.deviceType = (TDeviceType) value;
                break;
            case DEVICE_MODEL:
                this.deviceModel = (String) value;
                break;
            case OS_TYPE:
                this.osType = (TOSType) value;
                break;
            case SCREEN_X:
                if (value != null) {
                    // The cast needs an Integer; a Long or Short throws ClassCastException rather
                    // than converting.
                    this.screenX = (Integer) value;
                }
                setScreenXIsSet(value != null);
                break;
            case SCREEN_Y:
                if (value != null) {
                    this.screenY = (Integer) value;
                }
                setScreenYIsSet(value != null);
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TTerminal)) {
            return false;
        }
        TTerminal that = (TTerminal) o;
        for (_Fields field : _Fields.values()) {
            if (isSet(field) != that.isSet(field)
                    || isSet(field) && !getFieldValue(field).equals(that.getFieldValue(field))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (_Fields field : _Fields.values()) {
            // An enum's hashCode is Object's identity hash, so a hash that includes deviceType or
            // osType can differ between JVM runs. Only the string and int parts are stable across
            // runs.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TTerminal other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // Picks the scheme by the protocol's scheme class and fills this object in place; fields
        // absent from the input keep their current values.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization carries the Thrift compact encoding; a TException comes out as an
     * IOException with its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The compact protocol writes straight into the object stream, so the serialized form
            // is the Thrift encoding.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Starts with both bits clear so that only sizes present in the stream count as set.
            // The object fields are overwritten only when their ids appear.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TTerminalStandardSchemeFactory implements SchemeFactory {
        public TTerminalStandardScheme getScheme() {
            return new TTerminalStandardScheme();
        }
    }

    private static class TTerminalStandardScheme extends StandardScheme<TTerminal> {

        public void read(TProtocol iprot, TTerminal struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker, which ends the field list.
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids and known ids with another wire type are skipped.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            // Stores whatever TDeviceType.findByValue returns for the i32. A null
                            // result leaves the field unset, as if it had not been sent.
                            struct.deviceType = TDeviceType.findByValue(iprot.readI32());
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            // A repeated id overwrites, so the last occurrence wins.
                            struct.deviceModel = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            // As with deviceType, the number is turned into a TOSType through
                            // findByValue.
                            struct.osType = TOSType.findByValue(iprot.readI32());
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            // The bit is set together with the value; without it the writer would
                            // drop the width.
                            struct.screenX = iprot.readI32();
                            struct.setScreenXIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            struct.screenY = iprot.readI32();
                            struct.setScreenYIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after all fields are read; TTerminal.validate has no checks.
            struct.validate();
        }

        public void write(TProtocol oprot, TTerminal struct) throws TException {
            // Validation runs before any bytes are written, so a failing check would leave the
            // protocol untouched.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetDeviceType()) {
                oprot.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
                // isSetDeviceType has already ruled out null, so getValue is never called on a
                // null here.
                oprot.writeI32(struct.deviceType.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.isSetDeviceModel()) {
                oprot.writeFieldBegin(DEVICE_MODEL_FIELD_DESC);
                oprot.writeString(struct.deviceModel);
                oprot.writeFieldEnd();
            }
            if (struct.isSetOsType()) {
                oprot.writeFieldBegin(OS_TYPE_FIELD_DESC);
                oprot.writeI32(struct.osType.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.isSetScreenX()) {
                oprot.writeFieldBegin(SCREEN_X_FIELD_DESC);
                oprot.writeI32(struct.screenX);
                oprot.writeFieldEnd();
            }
            if (struct.isSetScreenY()) {
                oprot.writeFieldBegin(SCREEN_Y_FIELD_DESC);
                oprot.writeI32(struct.screenY);
                oprot.writeFieldEnd();
            }
            // The stop marker ends the reader's loop; without it a reader would run on into
            // whatever bytes follow.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
