/*
 * Holds one user record as a Thrift struct of fifteen fields and moves it to and from a Thrift
 * protocol. Calls to read and write go through the static schemes map to OUserStandardScheme. On
 * input it walks the wire fields by numeric id and skips unknown ids and mismatched types; on
 * output it emits only the fields marked present, in ascending id order. The five numeric fields
 * each own a presence bit in __isset_bitfield, while strings, gender and birthRegion count as
 * present exactly when non-null. Both directions call validate, and Java serialization reuses the
 * same path through writeObject and readObject with the compact protocol.
 */
package com.belnevia.scc.api.open.identity;

import com.belnevia.scc.api.internal.standard.TGender;
import com.belnevia.scc.api.internal.standard.TRegion;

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
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * TBase ties this class to Thrift's generic read, write and deepCopy contract; encoding itself
 * goes only through the scheme, which reads and writes the private fields directly.
 */
public class OUser implements Serializable, Cloneable, TBase<OUser, OUser._Fields> {
    /**
     * Bit positions inside __isset_bitfield.
     */
    private static final int __AVATAR_ISSET_ID = 2;
    /**
     * With five of the byte's eight bits in use, setting only rank and birthday sets bit 1 and bit
     * 4, so __isset_bitfield becomes 2 + 16 = 18; unsetting rank afterwards clears bit 1 and
     * leaves 16.
     */
    private static final int __BIRTHDAY_ISSET_ID = 4;
    private static final int __ENTERDATE_ISSET_ID = 3;
    private static final int __ID_ISSET_ID = 0;
    private static final int __RANK_ISSET_ID = 1;
    /**
     * Each descriptor pairs a field name with its wire type and numeric id; read matches incoming
     * fields on the id and type, not the name, so changing either here makes this class disagree
     * with any peer still encoding the old one.
     */
    private static final TField AVATAR_FIELD_DESC = new TField("avatar", TType.I64, (short) 7);
    private static final TField BIRTHDAY_FIELD_DESC = new TField("birthday", TType.I64, (short) 14);
    private static final TField BIRTH_REGION_FIELD_DESC = new TField("birthRegion", TType.STRUCT, (short) 15);
    private static final TField DEPARTMENT_NAME_FIELD_DESC = new TField("departmentName", TType.STRING, (short) 10);
    private static final TField EMAIL_FIELD_DESC = new TField("email", TType.STRING, (short) 13);
    private static final TField ENTER_DATE_FIELD_DESC = new TField("enterDate", TType.I64, (short) 9);
    private static final TField GENDER_FIELD_DESC = new TField("gender", TType.I32, (short) 8);
    private static final TField IDS_NO_FIELD_DESC = new TField("idsNo", TType.STRING, (short) 2);
    private static final TField ID_FIELD_DESC = new TField("id", TType.I64, (short) 1);
    private static final TField NICKNAME_FIELD_DESC = new TField("nickname", TType.STRING, (short) 3);
    private static final TField QQ_FIELD_DESC = new TField("qq", TType.STRING, (short) 12);
    private static final TField RANK_FIELD_DESC = new TField("rank", TType.I16, (short) 6);
    private static final TField REALNAME_FIELD_DESC = new TField("realname", TType.STRING, (short) 4);
    private static final TField SIGNATURE_FIELD_DESC = new TField("signature", TType.STRING, (short) 5);
    private static final TField SPECIALTY_NAME_FIELD_DESC = new TField("specialtyName", TType.STRING, (short) 11);
    /**
     * Passed to writeStructBegin at the start of every encoded OUser.
     */
    private static final TStruct STRUCT_DESC = new TStruct("OUser");
    /**
     * Maps a scheme class to the factory that builds its codec; it is filled once by the static
     * initializer and only read afterwards, and StandardScheme.class is its sole key.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    /**
     * Presence flags for the five primitive fields, which cannot use null to mean absent; it
     * starts at zero, so a new object reports none of them as set.
     */
    private byte __isset_bitfield = 0;
    /**
     * Wire id 7 as I64; presence is tracked by bit 2 rather than by the value, so 0 can be sent as
     * a real value.
     */
    private long avatar;
    private long birthday;
    /**
     * Nested struct with wire id 15; it is present exactly when non-null and is the only member
     * that validate descends into.
     */
    private TRegion birthRegion;
    private String departmentName;
    private String email;
    /**
     * Wire id 9 as I64, with presence kept in bit 3.
     */
    private long enterDate;
    /**
     * Held as the enum but carried on the wire as an I32 number, written through getValue and
     * decoded back with findByValue.
     */
    private TGender gender;
    private String idsNo;
    /**
     * Wire id 1; the no-argument constructor gives it 0 without marking it set, so a fresh object
     * leaves it out of write until setId is called.
     */
    private long id;
    private String nickname;
    private String qq;
    /**
     * Sent as I16, so the value travels within the short range.
     */
    private short rank;
    private String realname;
    private String signature;
    private String specialtyName;

    public enum _Fields implements TFieldIdEnum {
        ;

        public short getThriftFieldId() {
            return (short) 0;
        }

        public String getFieldName() {
            return null;
        }
    }

    /**
     * Codec for the StandardScheme family; it assigns OUser's private fields directly and calls
     * only the isset setters to record presence.
     */
    private static class OUserStandardScheme extends StandardScheme<OUser> {
        private OUserStandardScheme() {
        }

        /**
         * Consumes one struct from iprot into oUser and overwrites only the fields that arrive;
         * fields missing from the stream keep whatever value and presence they had before the
         * call.
         */
        public void read(TProtocol iprot, OUser oUser) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // A STOP marker ends the field list; any other header is a field whose id selects
                // one of the cases below.
                if (schemeField.type != TType.STOP) {
                    switch (schemeField.id) {
                        case 1:
                            // A known id arriving with the wrong wire type is skipped rather than
                            // rejected; for example id 1 sent as STRING leaves id untouched and
                            // unset. The break leaves the switch, so readFieldEnd still runs.
                            if (schemeField.type != TType.I64) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.id = iprot.readI64();
                            // Marks the primitive as present; without this bit write would drop
                            // the value just read.
                            oUser.setIdIsSet(true);
                            break;
                        case 2:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.idsNo = iprot.readString();
                            // For reference fields a true argument does nothing; presence already
                            // follows from the string just assigned.
                            oUser.setIdsNoIsSet(true);
                            break;
                        case 3:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.nickname = iprot.readString();
                            oUser.setNicknameIsSet(true);
                            break;
                        case 4:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.realname = iprot.readString();
                            oUser.setRealnameIsSet(true);
                            break;
                        case 5:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.signature = iprot.readString();
                            oUser.setSignatureIsSet(true);
                            break;
                        case 6:
                            if (schemeField.type != TType.I16) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.rank = iprot.readI16();
                            oUser.setRankIsSet(true);
                            break;
                        case 7:
                            if (schemeField.type != TType.I64) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.avatar = iprot.readI64();
                            oUser.setAvatarIsSet(true);
                            break;
                        case 8:
                            if (schemeField.type != TType.I32) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            // findByValue turns the wire number into the enum; if it yields null
                            // for a number it does not recognise, the field stays unset, because
                            // gender's presence is only its null check.
                            oUser.gender = TGender.findByValue(iprot.readI32());
                            oUser.setGenderIsSet(true);
                            break;
                        case 9:
                            if (schemeField.type != TType.I64) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.enterDate = iprot.readI64();
                            oUser.setEnterDateIsSet(true);
                            break;
                        case 10:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.departmentName = iprot.readString();
                            oUser.setDepartmentNameIsSet(true);
                            break;
                        case 11:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.specialtyName = iprot.readString();
                            oUser.setSpecialtyNameIsSet(true);
                            break;
                        case 12:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.qq = iprot.readString();
                            oUser.setQqIsSet(true);
                            break;
                        case 13:
                            if (schemeField.type != TType.STRING) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.email = iprot.readString();
                            oUser.setEmailIsSet(true);
                            break;
                        case 14:
                            if (schemeField.type != TType.I64) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            oUser.birthday = iprot.readI64();
                            oUser.setBirthdayIsSet(true);
                            break;
                        case 15:
                            if (schemeField.type != TType.STRUCT) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            }
                            // A new TRegion is built and filled from the same protocol, so the
                            // nested struct's bytes are consumed inline before this loop reads the
                            // next header.
                            oUser.birthRegion = new TRegion();
                            oUser.birthRegion.read(iprot);
                            oUser.setBirthRegionIsSet(true);
                            break;
                        // Any id outside 1 to 15 is skipped in full, so parsing stays aligned on
                        // the next field header.
                        default:
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                    }
                    // Runs after every non-STOP header, skipped ones included, so field framing
                    // stays balanced for the protocol.
                    iprot.readFieldEnd();
                } else {
                    iprot.readStructEnd();
                    // validate runs only after the whole struct is consumed, so a birthRegion
                    // failure is thrown after oUser has already been populated.
                    oUser.validate();
                    return;
                }
            }
        }

        /**
         * Emits fields in ascending id order from 1 to 15, each only when present; an absent field
         * produces no bytes, which is how a reader later tells it apart from a default value.
         */
        public void write(TProtocol oprot, OUser oUser) throws TException {
            // Validation comes before any output, so a failing birthRegion stops the call before
            // writeStructBegin and nothing partial reaches oprot.
            oUser.validate();
            oprot.writeStructBegin(OUser.STRUCT_DESC);
            if (oUser.isSetId()) {
                oprot.writeFieldBegin(OUser.ID_FIELD_DESC);
                oprot.writeI64(oUser.id);
                oprot.writeFieldEnd();
            }
            // Reference fields are guarded by a null check, so a null string writes nothing rather
            // than an empty value.
            if (oUser.idsNo != null && oUser.isSetIdsNo()) {
                oprot.writeFieldBegin(OUser.IDS_NO_FIELD_DESC);
                oprot.writeString(oUser.idsNo);
                oprot.writeFieldEnd();
            }
            if (oUser.nickname != null && oUser.isSetNickname()) {
                oprot.writeFieldBegin(OUser.NICKNAME_FIELD_DESC);
                oprot.writeString(oUser.nickname);
                oprot.writeFieldEnd();
            }
            if (oUser.realname != null && oUser.isSetRealname()) {
                oprot.writeFieldBegin(OUser.REALNAME_FIELD_DESC);
                oprot.writeString(oUser.realname);
                oprot.writeFieldEnd();
            }
            if (oUser.signature != null && oUser.isSetSignature()) {
                oprot.writeFieldBegin(OUser.SIGNATURE_FIELD_DESC);
                oprot.writeString(oUser.signature);
                oprot.writeFieldEnd();
            }
            if (oUser.isSetRank()) {
                oprot.writeFieldBegin(OUser.RANK_FIELD_DESC);
                oprot.writeI16(oUser.rank);
                oprot.writeFieldEnd();
            }
            if (oUser.isSetAvatar()) {
                oprot.writeFieldBegin(OUser.AVATAR_FIELD_DESC);
                oprot.writeI64(oUser.avatar);
                oprot.writeFieldEnd();
            }
            if (oUser.gender != null && oUser.isSetGender()) {
                oprot.writeFieldBegin(OUser.GENDER_FIELD_DESC);
                // The enum goes out as its numeric value; read maps the number back through
                // findByValue.
                oprot.writeI32(oUser.gender.getValue());
                oprot.writeFieldEnd();
            }
            if (oUser.isSetEnterDate()) {
                oprot.writeFieldBegin(OUser.ENTER_DATE_FIELD_DESC);
                oprot.writeI64(oUser.enterDate);
                oprot.writeFieldEnd();
            }
            if (oUser.departmentName != null && oUser.isSetDepartmentName()) {
                oprot.writeFieldBegin(OUser.DEPARTMENT_NAME_FIELD_DESC);
                oprot.writeString(oUser.departmentName);
                oprot.writeFieldEnd();
            }
            if (oUser.specialtyName != null && oUser.isSetSpecialtyName()) {
                oprot.writeFieldBegin(OUser.SPECIALTY_NAME_FIELD_DESC);
                oprot.writeString(oUser.specialtyName);
                oprot.writeFieldEnd();
            }
            if (oUser.qq != null && oUser.isSetQq()) {
                oprot.writeFieldBegin(OUser.QQ_FIELD_DESC);
                oprot.writeString(oUser.qq);
                oprot.writeFieldEnd();
            }
            if (oUser.email != null && oUser.isSetEmail()) {
                oprot.writeFieldBegin(OUser.EMAIL_FIELD_DESC);
                oprot.writeString(oUser.email);
                oprot.writeFieldEnd();
            }
            if (oUser.isSetBirthday()) {
                oprot.writeFieldBegin(OUser.BIRTHDAY_FIELD_DESC);
                oprot.writeI64(oUser.birthday);
                oprot.writeFieldEnd();
            }
            if (oUser.birthRegion != null && oUser.isSetBirthRegion()) {
                oprot.writeFieldBegin(OUser.BIRTH_REGION_FIELD_DESC);
                // The nested struct encodes itself between this field's begin and end calls.
                oUser.birthRegion.write(oprot);
                oprot.writeFieldEnd();
            }
            // The STOP marker is what ends the read loop on the other side; without it the reader
            // would go on treating the following bytes as field headers.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Hands out a new OUserStandardScheme on each lookup; the scheme has no fields, so each read
     * or write works with a fresh, stateless codec.
     */
    private static class OUserStandardSchemeFactory implements SchemeFactory {
        public OUserStandardScheme getScheme() {
            return new OUserStandardScheme();
        }
    }

    /**
     * Copies another OUser: the bitfield and the five primitives are copied unconditionally,
     * strings and gender are shared as references, and birthRegion is rebuilt through TRegion's
     * copy constructor so the two objects do not hold the same TRegion instance.
     */
    public OUser(OUser from) {
        // Copying the whole byte carries presence for id, rank, avatar, enterDate and birthday
        // over in one step.
        this.__isset_bitfield = from.__isset_bitfield;
        this.id = from.id;
        if (from.isSetIdsNo()) {
            this.idsNo = from.idsNo;
        }
        if (from.isSetNickname()) {
            this.nickname = from.nickname;
        }
        if (from.isSetRealname()) {
            this.realname = from.realname;
        }
        if (from.isSetSignature()) {
            this.signature = from.signature;
        }
        // Primitives are copied even when unset; the copied bitfield keeps them marked absent, so
        // write still omits them.
        this.rank = from.rank;
        this.avatar = from.avatar;
        if (from.isSetGender()) {
            this.gender = from.gender;
        }
        this.enterDate = from.enterDate;
        if (from.isSetDepartmentName()) {
            this.departmentName = from.departmentName;
        }
        if (from.isSetSpecialtyName()) {
            this.specialtyName = from.specialtyName;
        }
        if (from.isSetQq()) {
            this.qq = from.qq;
        }
        if (from.isSetEmail()) {
            this.email = from.email;
        }
        this.birthday = from.birthday;
        if (from.isSetBirthRegion()) {
            this.birthRegion = new TRegion(from.birthRegion);
        }
    }

    /**
     * Every presence bit stays zero and every reference null, so an object built here writes only
     * the struct frame and the STOP marker.
     */
    public OUser() {
        this.id = 0L;
    }

    static {
        // Registers the single codec once at class load, before any read or write can look it up.
        schemes.put(StandardScheme.class, new OUserStandardSchemeFactory());
    }

    /**
     * Because the copy constructor does the work, the result has the same presence state and its
     * own birthRegion instance.
     */
    public OUser deepCopy() {
        return new OUser(this);
    }

    /**
     * Nulling a reference field is enough to unset it, while rank, avatar, enterDate and birthday
     * also have their presence bits cleared before being zeroed.
     */
    public void clear() {
        this.id = 0L;
        this.idsNo = null;
        this.nickname = null;
        this.realname = null;
        this.signature = null;
        setRankIsSet(false);
        this.rank = 0;
        setAvatarIsSet(false);
        this.avatar = 0L;
        this.gender = null;
        setEnterDateIsSet(false);
        this.enterDate = 0L;
        this.departmentName = null;
        this.specialtyName = null;
        this.qq = null;
        this.email = null;
        setBirthdayIsSet(false);
        this.birthday = 0L;
        this.birthRegion = null;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Setting a primitive always marks it present, so setId(0) makes write emit an explicit zero,
     * unlike a freshly constructed object.
     */
    public void setId(long id) {
        this.id = id;
        setIdIsSet(true);
    }

    /**
     * Only the presence bit is cleared; getId keeps returning the old number, but write skips the
     * field.
     */
    public void unsetId() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __ID_ISSET_ID);
    }

    public boolean isSetId() {
        return EncodingUtils.testBit(this.__isset_bitfield, __ID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit sets or clears bit 0 according to value and leaves the other four
     * presence bits untouched.
     */
    public void setIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __ID_ISSET_ID, value);
    }

    public String getIdsNo() {
        return this.idsNo;
    }

    /**
     * Passing null here has the same effect as unsetIdsNo, since presence is the null check.
     */
    public void setIdsNo(String idsNo) {
        this.idsNo = idsNo;
    }

    public void unsetIdsNo() {
        this.idsNo = null;
    }

    /**
     * Presence is derived from the reference itself, so there is no separate flag that could
     * disagree with the value.
     */
    public boolean isSetIdsNo() {
        return this.idsNo != null;
    }

    /**
     * Only false has an effect, clearing the string; true cannot make a null field present.
     */
    public void setIdsNoIsSet(boolean value) {
        if (!value) {
            this.idsNo = null;
        }
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void unsetNickname() {
        this.nickname = null;
    }

    public boolean isSetNickname() {
        return this.nickname != null;
    }

    public void setNicknameIsSet(boolean value) {
        if (!value) {
            this.nickname = null;
        }
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void unsetRealname() {
        this.realname = null;
    }

    public boolean isSetRealname() {
        return this.realname != null;
    }

    public void setRealnameIsSet(boolean value) {
        if (!value) {
            this.realname = null;
        }
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void unsetSignature() {
        this.signature = null;
    }

    public boolean isSetSignature() {
        return this.signature != null;
    }

    public void setSignatureIsSet(boolean value) {
        if (!value) {
            this.signature = null;
        }
    }

    public short getRank() {
        return this.rank;
    }

    public void setRank(short rank) {
        this.rank = rank;
        setRankIsSet(true);
    }

    public void unsetRank() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __RANK_ISSET_ID);
    }

    public boolean isSetRank() {
        return EncodingUtils.testBit(this.__isset_bitfield, __RANK_ISSET_ID);
    }

    public void setRankIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __RANK_ISSET_ID, value);
    }

    public long getAvatar() {
        return this.avatar;
    }

    public void setAvatar(long avatar) {
        this.avatar = avatar;
        setAvatarIsSet(true);
    }

    public void unsetAvatar() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __AVATAR_ISSET_ID);
    }

    public boolean isSetAvatar() {
        return EncodingUtils.testBit(this.__isset_bitfield, __AVATAR_ISSET_ID);
    }

    public void setAvatarIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __AVATAR_ISSET_ID, value);
    }

    public TGender getGender() {
        return this.gender;
    }

    public void setGender(TGender gender) {
        // A null argument unsets the field; a non-null enum is later written as its number.
        this.gender = gender;
    }

    public void unsetGender() {
        this.gender = null;
    }

    public boolean isSetGender() {
        return this.gender != null;
    }

    public void setGenderIsSet(boolean value) {
        if (!value) {
            this.gender = null;
        }
    }

    public long getEnterDate() {
        return this.enterDate;
    }

    public void setEnterDate(long enterDate) {
        this.enterDate = enterDate;
        setEnterDateIsSet(true);
    }

    public void unsetEnterDate() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __ENTERDATE_ISSET_ID);
    }

    public boolean isSetEnterDate() {
        return EncodingUtils.testBit(this.__isset_bitfield, __ENTERDATE_ISSET_ID);
    }

    public void setEnterDateIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __ENTERDATE_ISSET_ID, value);
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void unsetDepartmentName() {
        this.departmentName = null;
    }

    public boolean isSetDepartmentName() {
        return this.departmentName != null;
    }

    public void setDepartmentNameIsSet(boolean value) {
        if (!value) {
            this.departmentName = null;
        }
    }

    public String getSpecialtyName() {
        return this.specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public void unsetSpecialtyName() {
        this.specialtyName = null;
    }

    public boolean isSetSpecialtyName() {
        return this.specialtyName != null;
    }

    public void setSpecialtyNameIsSet(boolean value) {
        if (!value) {
            this.specialtyName = null;
        }
    }

    public String getQq() {
        return this.qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void unsetQq() {
        this.qq = null;
    }

    public boolean isSetQq() {
        return this.qq != null;
    }

    public void setQqIsSet(boolean value) {
        if (!value) {
            this.qq = null;
        }
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void unsetEmail() {
        this.email = null;
    }

    public boolean isSetEmail() {
        return this.email != null;
    }

    public void setEmailIsSet(boolean value) {
        if (!value) {
            this.email = null;
        }
    }

    public long getBirthday() {
        return this.birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
        setBirthdayIsSet(true);
    }

    public void unsetBirthday() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __BIRTHDAY_ISSET_ID);
    }

    public boolean isSetBirthday() {
        return EncodingUtils.testBit(this.__isset_bitfield, __BIRTHDAY_ISSET_ID);
    }

    public void setBirthdayIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __BIRTHDAY_ISSET_ID, value);
    }

    public TRegion getBirthRegion() {
        return this.birthRegion;
    }

    /**
     * The object passed in is stored by reference, so later changes the caller makes to it show up
     * in this OUser and in what write emits.
     */
    public void setBirthRegion(TRegion birthRegion) {
        this.birthRegion = birthRegion;
    }

    public void unsetBirthRegion() {
        this.birthRegion = null;
    }

    public boolean isSetBirthRegion() {
        return this.birthRegion != null;
    }

    public void setBirthRegionIsSet(boolean value) {
        if (!value) {
            this.birthRegion = null;
        }
    }

    public void setFieldValue(_Fields field, Object value) {
    }

    public Object getFieldValue(_Fields field) {
        return null;
    }

    public boolean isSet(_Fields field) {
        return false;
    }

    public int compareTo(OUser other) {
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return null;
    }

    public void read(TProtocol iprot) throws TException {
        // Looks up the factory by the protocol's scheme class and runs a freshly built codec over
        // this object; StandardScheme.class is the only key the map holds.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * No field is required here, so the only check is delegated to birthRegion when it is present;
     * read calls this after decoding and write calls it before encoding.
     */
    public void validate() throws TException {
        if (this.birthRegion != null) {
            this.birthRegion.validate();
        }
    }

    /**
     * Java serialization hook that replaces default field serialization with compact-protocol
     * bytes written straight onto the object stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            // Only the message is carried over; the TException is not attached as the cause.
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Java deserialization does not run this class's constructors, so the bitfield is
            // zeroed before decoding; afterwards only the bits for primitives found in the stream
            // are set.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }
}
