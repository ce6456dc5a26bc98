/*
 * Converts Chinese text to pinyin, either as full syllables joined by a separator or as one
 * initial letter per character. Each character that does not encode to a single byte is first
 * encoded as GB2312, and its two bytes are packed into a signed short. That short is looked up in
 * a table of syllable start codes, which SetPinyinHelper builds. When that lookup yields nothing,
 * a read-only SQLite database is queried by the character's hex code; CheckPinyMoveToDataFolder
 * copies that database from the app assets into the data folder. All state is static and shared:
 * SetPinyinHelper must run before the text conversions, and the database file must be in place
 * before the first fallback lookup can succeed.
 */
package com.syvaza.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 拼音工具类
 */
public class MyPinyinHelper {
    /**
     * Shared handle that OpenPinyDB opens lazily on the first fallback lookup; no method in this
     * class closes it.
     */
    private static SQLiteDatabase MyPinyDB = null;
    public static Boolean LoadPinyinDataBase = false;// 已经加载拼音数据库
    /**
     * Becomes true once the database file in the data folder has been found with the expected
     * length or fully copied, which turns later CheckPinyMoveToDataFolder calls into no-ops;
     * OpenPinyDB clears it again.
     */
    public static boolean MoveDB = false;
    /**
     * Set together with MyPinyDB by OpenPinyDB: true only after a successful open, false after a
     * failed one; GetDbPinyin checks it before every query.
     */
    static boolean PinyDbOpen = false;// 数据库已经打开

    /**
     * 字典表的KEY
     */
    private static Hashtable<Integer, String> _pinyinHash;

    /**
     * Builds a fresh table on each call, replacing any earlier one. Keys rise from -20319 to
     * -10247, and each key is the lowest code that maps to its syllable, so a code between two
     * keys belongs to the lower key. Until this has run, any in-range lookup throws on the null
     * table, and the text conversions return "".
     */
    public static void SetPinyinHelper() {
        /**
         * 字典源数据
         */
        _pinyinHash = new Hashtable<Integer, String>();
        // The smallest key; GetPinyin(int) uses it as the lower bound of accepted codes, and the
        // downward search in that method stops here at the latest.
        _pinyinHash.put(-20319, "a");
        _pinyinHash.put(-20317, "ai");
        // Worked lookup: a code of -20300 is not a key, so the search steps down to -20304 and the
        // result is "an".
        _pinyinHash.put(-20304, "an");
        _pinyinHash.put(-20295, "ang");
        _pinyinHash.put(-20292, "ao");
        _pinyinHash.put(-20283, "ba");
        _pinyinHash.put(-20265, "bai");
        _pinyinHash.put(-20257, "ban");
        _pinyinHash.put(-20242, "bang");
        _pinyinHash.put(-20230, "bao");
        _pinyinHash.put(-20051, "bei");
        _pinyinHash.put(-20036, "ben");
        _pinyinHash.put(-20032, "beng");
        _pinyinHash.put(-20026, "bi");
        _pinyinHash.put(-20002, "bian");
        _pinyinHash.put(-19990, "biao");
        _pinyinHash.put(-19986, "bie");
        _pinyinHash.put(-19982, "bin");
        _pinyinHash.put(-19976, "bing");
        _pinyinHash.put(-19805, "bo");
        _pinyinHash.put(-19784, "bu");
        _pinyinHash.put(-19775, "ca");
        _pinyinHash.put(-19774, "cai");
        _pinyinHash.put(-19763, "can");
        _pinyinHash.put(-19756, "cang");
        _pinyinHash.put(-19751, "cao");
        _pinyinHash.put(-19746, "ce");
        _pinyinHash.put(-19741, "ceng");
        _pinyinHash.put(-19739, "cha");
        _pinyinHash.put(-19728, "chai");
        _pinyinHash.put(-19725, "chan");
        _pinyinHash.put(-19715, "chang");
        _pinyinHash.put(-19540, "chao");
        _pinyinHash.put(-19531, "che");
        _pinyinHash.put(-19525, "chen");
        _pinyinHash.put(-19515, "cheng");
        _pinyinHash.put(-19500, "chi");
        _pinyinHash.put(-19484, "chong");
        _pinyinHash.put(-19479, "chou");
        _pinyinHash.put(-19467, "chu");
        _pinyinHash.put(-19289, "chuai");
        _pinyinHash.put(-19288, "chuan");
        _pinyinHash.put(-19281, "chuang");
        _pinyinHash.put(-19275, "chui");
        _pinyinHash.put(-19270, "chun");
        _pinyinHash.put(-19263, "chuo");
        _pinyinHash.put(-19261, "ci");
        _pinyinHash.put(-19249, "cong");
        _pinyinHash.put(-19243, "cou");
        _pinyinHash.put(-19242, "cu");
        _pinyinHash.put(-19238, "cuan");
        _pinyinHash.put(-19235, "cui");
        _pinyinHash.put(-19227, "cun");
        _pinyinHash.put(-19224, "cuo");
        _pinyinHash.put(-19218, "da");
        _pinyinHash.put(-19212, "dai");
        _pinyinHash.put(-19038, "dan");
        _pinyinHash.put(-19023, "dang");
        _pinyinHash.put(-19018, "dao");
        _pinyinHash.put(-19006, "de");
        _pinyinHash.put(-19003, "deng");
        _pinyinHash.put(-18996, "di");
        _pinyinHash.put(-18977, "dian");
        _pinyinHash.put(-18961, "diao");
        _pinyinHash.put(-18952, "die");
        _pinyinHash.put(-18783, "ding");
        _pinyinHash.put(-18774, "diu");
        _pinyinHash.put(-18773, "dong");
        _pinyinHash.put(-18763, "dou");
        _pinyinHash.put(-18756, "du");
        _pinyinHash.put(-18741, "duan");
        _pinyinHash.put(-18735, "dui");
        _pinyinHash.put(-18731, "dun");
        _pinyinHash.put(-18722, "duo");
        _pinyinHash.put(-18710, "e");
        _pinyinHash.put(-18697, "en");
        _pinyinHash.put(-18696, "er");
        _pinyinHash.put(-18526, "fa");
        _pinyinHash.put(-18518, "fan");
        _pinyinHash.put(-18501, "fang");
        _pinyinHash.put(-18490, "fei");
        _pinyinHash.put(-18478, "fen");
        _pinyinHash.put(-18463, "feng");
        _pinyinHash.put(-18448, "fo");
        _pinyinHash.put(-18447, "fou");
        _pinyinHash.put(-18446, "fu");
        _pinyinHash.put(-18239, "ga");
        _pinyinHash.put(-18237, "gai");
        _pinyinHash.put(-18231, "gan");
        _pinyinHash.put(-18220, "gang");
        _pinyinHash.put(-18211, "gao");
        _pinyinHash.put(-18201, "ge");
        _pinyinHash.put(-18184, "gei");
        _pinyinHash.put(-18183, "gen");
        _pinyinHash.put(-18181, "geng");
        _pinyinHash.put(-18012, "gong");
        _pinyinHash.put(-17997, "gou");
        _pinyinHash.put(-17988, "gu");
        _pinyinHash.put(-17970, "gua");
        _pinyinHash.put(-17964, "guai");
        _pinyinHash.put(-17961, "guan");
        _pinyinHash.put(-17950, "guang");
        _pinyinHash.put(-17947, "gui");
        _pinyinHash.put(-17931, "gun");
        _pinyinHash.put(-17928, "guo");
        _pinyinHash.put(-17922, "ha");
        _pinyinHash.put(-17759, "hai");
        _pinyinHash.put(-17752, "han");
        _pinyinHash.put(-17733, "hang");
        _pinyinHash.put(-17730, "hao");
        _pinyinHash.put(-17721, "he");
        _pinyinHash.put(-17703, "hei");
        _pinyinHash.put(-17701, "hen");
        _pinyinHash.put(-17697, "heng");
        _pinyinHash.put(-17692, "hong");
        _pinyinHash.put(-17683, "hou");
        _pinyinHash.put(-17676, "hu");
        _pinyinHash.put(-17496, "hua");
        _pinyinHash.put(-17487, "huai");
        _pinyinHash.put(-17482, "huan");
        _pinyinHash.put(-17468, "huang");
        _pinyinHash.put(-17454, "hui");
        _pinyinHash.put(-17433, "hun");
        _pinyinHash.put(-17427, "huo");
        _pinyinHash.put(-17417, "ji");
        _pinyinHash.put(-17202, "jia");
        _pinyinHash.put(-17185, "jian");
        _pinyinHash.put(-16983, "jiang");
        _pinyinHash.put(-16970, "jiao");
        _pinyinHash.put(-16942, "jie");
        _pinyinHash.put(-16915, "jin");
        _pinyinHash.put(-16733, "jing");
        _pinyinHash.put(-16708, "jiong");
        _pinyinHash.put(-16706, "jiu");
        _pinyinHash.put(-16689, "ju");
        _pinyinHash.put(-16664, "juan");
        _pinyinHash.put(-16657, "jue");
        _pinyinHash.put(-16647, "jun");
        _pinyinHash.put(-16474, "ka");
        _pinyinHash.put(-16470, "kai");
        _pinyinHash.put(-16465, "kan");
        _pinyinHash.put(-16459, "kang");
        _pinyinHash.put(-16452, "kao");
        _pinyinHash.put(-16448, "ke");
        _pinyinHash.put(-16433, "ken");
        _pinyinHash.put(-16429, "keng");
        _pinyinHash.put(-16427, "kong");
        _pinyinHash.put(-16423, "kou");
        _pinyinHash.put(-16419, "ku");
        _pinyinHash.put(-16412, "kua");
        _pinyinHash.put(-16407, "kuai");
        _pinyinHash.put(-16403, "kuan");
        _pinyinHash.put(-16401, "kuang");
        _pinyinHash.put(-16393, "kui");
        _pinyinHash.put(-16220, "kun");
        _pinyinHash.put(-16216, "kuo");
        _pinyinHash.put(-16212, "la");
        _pinyinHash.put(-16205, "lai");
        _pinyinHash.put(-16202, "lan");
        _pinyinHash.put(-16187, "lang");
        _pinyinHash.put(-16180, "lao");
        _pinyinHash.put(-16171, "le");
        _pinyinHash.put(-16169, "lei");
        _pinyinHash.put(-16158, "leng");
        _pinyinHash.put(-16155, "li");
        _pinyinHash.put(-15959, "lia");
        _pinyinHash.put(-15958, "lian");
        _pinyinHash.put(-15944, "liang");
        _pinyinHash.put(-15933, "liao");
        _pinyinHash.put(-15920, "lie");
        _pinyinHash.put(-15915, "lin");
        _pinyinHash.put(-15903, "ling");
        _pinyinHash.put(-15889, "liu");
        _pinyinHash.put(-15878, "long");
        _pinyinHash.put(-15707, "lou");
        _pinyinHash.put(-15701, "lu");
        // Syllables in this table are spelled with a plain v, as in "lv" and "nv", so the output
        // never contains a character outside ASCII letters.
        _pinyinHash.put(-15681, "lv");
        _pinyinHash.put(-15667, "luan");
        _pinyinHash.put(-15661, "lue");
        _pinyinHash.put(-15659, "lun");
        _pinyinHash.put(-15652, "luo");
        _pinyinHash.put(-15640, "ma");
        _pinyinHash.put(-15631, "mai");
        _pinyinHash.put(-15625, "man");
        _pinyinHash.put(-15454, "mang");
        _pinyinHash.put(-15448, "mao");
        _pinyinHash.put(-15436, "me");
        _pinyinHash.put(-15435, "mei");
        _pinyinHash.put(-15419, "men");
        _pinyinHash.put(-15416, "meng");
        _pinyinHash.put(-15408, "mi");
        _pinyinHash.put(-15394, "mian");
        _pinyinHash.put(-15385, "miao");
        _pinyinHash.put(-15377, "mie");
        _pinyinHash.put(-15375, "min");
        _pinyinHash.put(-15369, "ming");
        _pinyinHash.put(-15363, "miu");
        _pinyinHash.put(-15362, "mo");
        _pinyinHash.put(-15183, "mou");
        _pinyinHash.put(-15180, "mu");
        _pinyinHash.put(-15165, "na");
        _pinyinHash.put(-15158, "nai");
        _pinyinHash.put(-15153, "nan");
        _pinyinHash.put(-15150, "nang");
        _pinyinHash.put(-15149, "nao");
        _pinyinHash.put(-15144, "ne");
        _pinyinHash.put(-15143, "nei");
        _pinyinHash.put(-15141, "nen");
        _pinyinHash.put(-15140, "neng");
        _pinyinHash.put(-15139, "ni");
        _pinyinHash.put(-15128, "nian");
        _pinyinHash.put(-15121, "niang");
        _pinyinHash.put(-15119, "niao");
        _pinyinHash.put(-15117, "nie");
        _pinyinHash.put(-15110, "nin");
        _pinyinHash.put(-15109, "ning");
        _pinyinHash.put(-14941, "niu");
        _pinyinHash.put(-14937, "nong");
        _pinyinHash.put(-14933, "nu");
        _pinyinHash.put(-14930, "nv");
        _pinyinHash.put(-14929, "nuan");
        _pinyinHash.put(-14928, "nue");
        _pinyinHash.put(-14926, "nuo");
        _pinyinHash.put(-14922, "o");
        _pinyinHash.put(-14921, "ou");
        _pinyinHash.put(-14914, "pa");
        _pinyinHash.put(-14908, "pai");
        _pinyinHash.put(-14902, "pan");
        _pinyinHash.put(-14894, "pang");
        _pinyinHash.put(-14889, "pao");
        _pinyinHash.put(-14882, "pei");
        _pinyinHash.put(-14873, "pen");
        _pinyinHash.put(-14871, "peng");
        _pinyinHash.put(-14857, "pi");
        _pinyinHash.put(-14678, "pian");
        _pinyinHash.put(-14674, "piao");
        _pinyinHash.put(-14670, "pie");
        _pinyinHash.put(-14668, "pin");
        _pinyinHash.put(-14663, "ping");
        _pinyinHash.put(-14654, "po");
        _pinyinHash.put(-14645, "pu");
        _pinyinHash.put(-14630, "qi");
        _pinyinHash.put(-14594, "qia");
        _pinyinHash.put(-14429, "qian");
        _pinyinHash.put(-14407, "qiang");
        _pinyinHash.put(-14399, "qiao");
        _pinyinHash.put(-14384, "qie");
        _pinyinHash.put(-14379, "qin");
        _pinyinHash.put(-14368, "qing");
        _pinyinHash.put(-14355, "qiong");
        _pinyinHash.put(-14353, "qiu");
        _pinyinHash.put(-14345, "qu");
        _pinyinHash.put(-14170, "quan");
        _pinyinHash.put(-14159, "que");
        _pinyinHash.put(-14151, "qun");
        _pinyinHash.put(-14149, "ran");
        _pinyinHash.put(-14145, "rang");
        _pinyinHash.put(-14140, "rao");
        _pinyinHash.put(-14137, "re");
        _pinyinHash.put(-14135, "ren");
        _pinyinHash.put(-14125, "reng");
        _pinyinHash.put(-14123, "ri");
        _pinyinHash.put(-14122, "rong");
        _pinyinHash.put(-14112, "rou");
        _pinyinHash.put(-14109, "ru");
        _pinyinHash.put(-14099, "ruan");
        _pinyinHash.put(-14097, "rui");
        _pinyinHash.put(-14094, "run");
        _pinyinHash.put(-14092, "ruo");
        _pinyinHash.put(-14090, "sa");
        _pinyinHash.put(-14087, "sai");
        _pinyinHash.put(-14083, "san");
        _pinyinHash.put(-13917, "sang");
        _pinyinHash.put(-13914, "sao");
        _pinyinHash.put(-13910, "se");
        _pinyinHash.put(-13907, "sen");
        _pinyinHash.put(-13906, "seng");
        _pinyinHash.put(-13905, "sha");
        _pinyinHash.put(-13896, "shai");
        _pinyinHash.put(-13894, "shan");
        _pinyinHash.put(-13878, "shang");
        _pinyinHash.put(-13870, "shao");
        _pinyinHash.put(-13859, "she");
        _pinyinHash.put(-13847, "shen");
        _pinyinHash.put(-13831, "sheng");
        _pinyinHash.put(-13658, "shi");
        _pinyinHash.put(-13611, "shou");
        _pinyinHash.put(-13601, "shu");
        _pinyinHash.put(-13406, "shua");
        _pinyinHash.put(-13404, "shuai");
        _pinyinHash.put(-13400, "shuan");
        _pinyinHash.put(-13398, "shuang");
        _pinyinHash.put(-13395, "shui");
        _pinyinHash.put(-13391, "shun");
        _pinyinHash.put(-13387, "shuo");
        _pinyinHash.put(-13383, "si");
        _pinyinHash.put(-13367, "song");
        _pinyinHash.put(-13359, "sou");
        _pinyinHash.put(-13356, "su");
        _pinyinHash.put(-13343, "suan");
        _pinyinHash.put(-13340, "sui");
        _pinyinHash.put(-13329, "sun");
        _pinyinHash.put(-13326, "suo");
        _pinyinHash.put(-13318, "ta");
        _pinyinHash.put(-13147, "tai");
        _pinyinHash.put(-13138, "tan");
        _pinyinHash.put(-13120, "tang");
        _pinyinHash.put(-13107, "tao");
        _pinyinHash.put(-13096, "te");
        _pinyinHash.put(-13095, "teng");
        _pinyinHash.put(-13091, "ti");
        _pinyinHash.put(-13076, "tian");
        _pinyinHash.put(-13068, "tiao");
        _pinyinHash.put(-13063, "tie");
        _pinyinHash.put(-13060, "ting");
        _pinyinHash.put(-12888, "tong");
        _pinyinHash.put(-12875, "tou");
        _pinyinHash.put(-12871, "tu");
        _pinyinHash.put(-12860, "tuan");
        _pinyinHash.put(-12858, "tui");
        _pinyinHash.put(-12852, "tun");
        _pinyinHash.put(-12849, "tuo");
        _pinyinHash.put(-12838, "wa");
        _pinyinHash.put(-12831, "wai");
        _pinyinHash.put(-12829, "wan");
        _pinyinHash.put(-12812, "wang");
        _pinyinHash.put(-12802, "wei");
        _pinyinHash.put(-12607, "wen");
        _pinyinHash.put(-12597, "weng");
        _pinyinHash.put(-12594, "wo");
        _pinyinHash.put(-12585, "wu");
        _pinyinHash.put(-12556, "xi");
        _pinyinHash.put(-12359, "xia");
        _pinyinHash.put(-12346, "xian");
        _pinyinHash.put(-12320, "xiang");
        _pinyinHash.put(-12300, "xiao");
        _pinyinHash.put(-12120, "xie");
        _pinyinHash.put(-12099, "xin");
        _pinyinHash.put(-12089, "xing");
        _pinyinHash.put(-12074, "xiong");
        _pinyinHash.put(-12067, "xiu");
        _pinyinHash.put(-12058, "xu");
        _pinyinHash.put(-12039, "xuan");
        _pinyinHash.put(-11867, "xue");
        _pinyinHash.put(-11861, "xun");
        _pinyinHash.put(-11847, "ya");
        _pinyinHash.put(-11831, "yan");
        _pinyinHash.put(-11798, "yang");
        _pinyinHash.put(-11781, "yao");
        _pinyinHash.put(-11604, "ye");
        _pinyinHash.put(-11589, "yi");
        _pinyinHash.put(-11536, "yin");
        _pinyinHash.put(-11358, "ying");
        _pinyinHash.put(-11340, "yo");
        _pinyinHash.put(-11339, "yong");
        _pinyinHash.put(-11324, "you");
        _pinyinHash.put(-11303, "yu");
        _pinyinHash.put(-11097, "yuan");
        _pinyinHash.put(-11077, "yue");
        _pinyinHash.put(-11067, "yun");
        _pinyinHash.put(-11055, "za");
        _pinyinHash.put(-11052, "zai");
        _pinyinHash.put(-11045, "zan");
        _pinyinHash.put(-11041, "zang");
        _pinyinHash.put(-11038, "zao");
        _pinyinHash.put(-11024, "ze");
        _pinyinHash.put(-11020, "zei");
        _pinyinHash.put(-11019, "zen");
        _pinyinHash.put(-11018, "zeng");
        _pinyinHash.put(-11014, "zha");
        _pinyinHash.put(-10838, "zhai");
        _pinyinHash.put(-10832, "zhan");
        _pinyinHash.put(-10815, "zhang");
        _pinyinHash.put(-10800, "zhao");
        _pinyinHash.put(-10790, "zhe");
        _pinyinHash.put(-10780, "zhen");
        _pinyinHash.put(-10764, "zheng");
        _pinyinHash.put(-10587, "zhi");
        _pinyinHash.put(-10544, "zhong");
        _pinyinHash.put(-10533, "zhou");
        _pinyinHash.put(-10519, "zhu");
        _pinyinHash.put(-10331, "zhua");
        _pinyinHash.put(-10329, "zhuai");
        _pinyinHash.put(-10328, "zhuan");
        _pinyinHash.put(-10322, "zhuang");
        _pinyinHash.put(-10315, "zhui");
        _pinyinHash.put(-10309, "zhun");
        _pinyinHash.put(-10307, "zhuo");
        _pinyinHash.put(-10296, "zi");
        _pinyinHash.put(-10281, "zong");
        _pinyinHash.put(-10274, "zou");
        _pinyinHash.put(-10270, "zu");
        _pinyinHash.put(-10262, "zuan");
        _pinyinHash.put(-10260, "zui");
        _pinyinHash.put(-10256, "zun");
        _pinyinHash.put(-10254, "zuo");
        // The largest key and the upper bound checked in GetPinyin(int): only a code of exactly
        // -10247 maps to "zz", codes from -10254 to -10248 map to "zuo", and anything above -10247
        // is rejected.
        _pinyinHash.put(-10247, "zz");
    }

    /**
     * 拷贝拼音的数据库
     */
    public static void CheckPinyMoveToDataFolder() {
        // Once MoveDB is set in this process, the method returns without touching the disk.
        if (!MoveDB) {
            File CodeFile = Function
                    .GetCheckFileExistsObject(Setting.SystemDataPath
                            + "pint_db.dat");
            // An existing regular file is accepted only at the exact expected byte count. A file
            // of any other length, such as one truncated by an interrupted copy, is deleted and
            // copied again from the assets.
            if (CodeFile != null && CodeFile.isFile() && CodeFile.exists()) {
                if (CodeFile.length() == 658432) {
                    MoveDB = true;
                    return;
                } else {
                    Function.DeleteFile(Setting.SystemDataPath + "pint_db.dat");
                }
            }
            // Declared outside the try block so that the catch and finally blocks can close
            // whatever was opened before a failure.
            InputStream in = null;
            FileOutputStream fos = null;
            try {
                in = Setting.MainApplication.getAssets().open(
                        Setting.SystemFilePath + "pint_db.dat");
                // Creates the target file, or truncates it if it exists, so each copy starts from
                // zero bytes.
                fos = new FileOutputStream(Setting.SystemDataPath
                        + "pint_db.dat");
                byte[] buff = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream; a read of 0 bytes
                // would also end the loop.
                while ((count = in.read(buff)) > 0) {
                    fos.write(buff, 0, count);
                }
                fos.flush();
                fos.close();
                // Cleared after closing so that the catch block does not close the stream a second
                // time.
                fos = null;
                // The input is closed again in the finally block; that second close is wrapped so
                // its exception is ignored.
                in.close();
                // Set only after every byte has been written and flushed, so a partial copy never
                // counts as done.
                MoveDB = true;
            } catch (Exception ex) {
                // Any failure while opening the asset or copying it leaves MoveDB false, so the
                // next call retries. The partial output is closed and deleted here.
                MoveDB = false;
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    Function.DeleteFile(Setting.SystemDataPath + "pint_db.dat");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                // Runs on both success and failure, so the asset stream is released even when the
                // copy throws.
                if (in != null) {
                    try {
                        in.close();

                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    /**
     * Opens the copied database for reading. Only SQLiteException is caught; in that case the
     * handle stays null and the open flag stays false, so GetDbPinyin returns "" and tries to open
     * it again on its next call.
     */
    private static void OpenPinyDB() {
        // Clearing MoveDB makes the next CheckPinyMoveToDataFolder call examine the file on disk
        // again.
        MoveDB = false;
        try {
            // Opened read-only from SystemDataPath, where CheckPinyMoveToDataFolder copies the
            // file.
            MyPinyDB = SQLiteDatabase.openDatabase(Setting.SystemDataPath
                    + "pint_db.dat", null, SQLiteDatabase.OPEN_READONLY);
            // Set only after openDatabase returns, so the flag never reports a handle that failed
            // to open.
            PinyDbOpen = true;
        } catch (SQLiteException e) {
            MyPinyDB = null;
            PinyDbOpen = false;

        }
    }

    /**
     * 从数据库中根据汉字的Unicode编码获取拼音
     * 
     * @param chineseChar
     *            要获取拼音的汉字
     * @return 拼音,找不到时返回空字符串
     */
    public static String GetDbPinyin(String chineseChar) {
        // Opens the database lazily on the first lookup. While opening keeps failing, every call
        // retries the open and returns "" without running a query.
        if (!PinyDbOpen) {
            if (MyPinyDB == null) {
                OpenPinyDB();
            }
            if (!PinyDbOpen) {
                return "";
            }
        }
        String key = "";
        try {
            // The id searched for is the lowercase, unpadded hex of the first UTF-16 unit; for
            // example, "a" (0x61) gives "61".
            key = CharacterToCoding(chineseChar);
            // Reads column pinyin_long1 from table Pinyin, and only the first matching row is
            // used.
            Cursor MyCr = MyPinyDB.query("Pinyin",
                    new String[] { "pinyin_long1" }, "id=?",
                    new String[] { key }, null, null, null);
            if (MyCr != null) {
                if (MyCr.moveToFirst()) {
                    key = MyCr.getString(0);
                } else {
                    key = "";
                }
                MyCr.close();
            } else {
                key = "";
            }
        } catch (Exception ex) {
            // Any failure, including an empty input string that makes CharacterToCoding throw, is
            // reported the same way as a missing row: an empty string.
            key = "";
        }
        return key;
    }

    /**
     * 把汉字转换成其Unicode编码的十六进制字符串
     */
    public static String CharacterToCoding(String character) {
        // Looks only at the first UTF-16 unit, so "ab" gives "61", and a surrogate pair
        // contributes only its high half. An empty string throws StringIndexOutOfBoundsException.
        return Integer.toHexString(character.charAt(0));
    }

    /**
     * @param chineseChars
     *            要获取拼音的汉字
     * @param SplitStr
     *            每个拼音间的分割符
     */
    public static String GetPinyin(String chineseChars, String SplitStr) {
        try {
            // Reserves four characters of capacity per input character as a size estimate; the
            // builder grows if syllables plus separators exceed it.
            StringBuilder result = new StringBuilder(chineseChars.length() * 4);
            for (int i = 0; i < chineseChars.length(); i++) {
                // Works one UTF-16 unit at a time, so each half of a surrogate pair is examined on
                // its own.
                String sCh = chineseChars.substring(i, i + 1);
                // A character that encodes to one byte under the platform default charset, such as
                // an ASCII letter, digit or punctuation mark, is copied unchanged with no
                // separator. Every other character goes through the pinyin lookups.
                if (sCh.getBytes().length == sCh.length()) {
                    // 判断是否英文数字还是汉字
                    result.append(sCh);
                } else {
                    // Characters that GB2312 cannot encode, or whose code falls outside the
                    // table's range, come back as "" and move on to the database fallback.
                    sCh = GetPinyin(getGB2312(sCh));
                    if (!sCh.equals("")) {
                        // The separator follows every syllable, including the last. With "," as
                        // SplitStr, two Chinese chars give "x,y," and a leading "ab" is copied
                        // before them with no separator.
                        result.append(sCh).append(SplitStr);
                    } else {
                        // Characters found neither in the table nor in the database are dropped
                        // silently, and no separator is added for them.
                        String dbPinyin = GetDbPinyin(chineseChars.substring(i, i + 1));
                        if (!dbPinyin.equals("")) {
                            result.append(dbPinyin).append(SplitStr);
                        }
                    }
                }
            }
            return result.toString();
        } catch (Exception ex) {
        }
        // Reached only when an exception escapes the loop, e.g. for null input or when
        // SetPinyinHelper has not run. Partial results are dropped then.
        return "";
    }

    /**
     * 获取短拼音
     * 
     * @param chineseChars
     *            要获取拼音的汉字
     */
    public static String GetShortPinyin(String chineseChars) {
        // Follows the same path as GetPinyin(String, String) but keeps only the first letter of
        // each syllable and adds no separator. For example, "ab" followed by a character with code
        // -20300 gives "aba".
        try {
            StringBuilder result = new StringBuilder(chineseChars.length() * 4);
            for (int i = 0; i < chineseChars.length(); i++) {
                String sCh = chineseChars.substring(i, i + 1);
                if (sCh.getBytes().length == sCh.length()) {
                    // 判断是否英文数字还是汉字
                    result.append(sCh);
                } else {
                    sCh = GetPinyin(getGB2312(sCh));
                    if (!sCh.equals("")) {
                        // Safe because the lookup result was just checked to be non-empty.
                        result.append(sCh.substring(0, 1));
                    } else {
                        String dbPinyin = GetDbPinyin(chineseChars.substring(i, i + 1));
                        if (!dbPinyin.equals("")) {
                            // Like the table result, the database result is cut to its first
                            // character only after an empty check.
                            result.append(dbPinyin.substring(0, 1));
                        }
                    }
                }
            }
            return result.toString();
        } catch (Exception ex) {
        }
        // Reached only when an exception escapes the loop, e.g. for null input or when
        // SetPinyinHelper has not run. Partial results are dropped then.
        return "";
    }

    /**
     * 根据一个包含汉字的字符串返回其GB2312编码(10进制)
     * 
     * @param ch
     * @return short
     */
    private static short getGB2312(String ch) {
        // Stays 0 when encoding fails. For a character GB2312 cannot encode, getBytes returns a
        // single replacement byte, so reading bt[1] throws; 0 is then outside the accepted range
        // and maps to "".
        short cjk = 0;
        try {
            byte[] bt = ch.getBytes("GB2312");
            // The first byte is sign-extended, so a high byte of 0x80 or above gives a negative
            // short, matching the negative table keys. For example, the bytes 0xB0 and 0xA1 give
            // -80 << 8 = -20480, and OR-ing in 161 gives -20319, which maps to "a".
            cjk = (short) ((((short) bt[0]) << 8) | ((short) bt[1] & (short) 255));
        } catch (Exception ex) {

        }
        return cjk;
    }

    /**
     * 根据一个GB2312编码返回该编码代表的汉字的拼音
     * 
     * @param gb2312
     *            GB2312编码(10进制)
     * @return string
     */
    private static String GetPinyin(int gb2312) {
        // The bounds are the first and last table keys, which guarantees that the downward search
        // below always reaches a key.
        if (gb2312 < -20319 || gb2312 > -10247)
            return "";
        // Steps down one code at a time to the nearest key at or below the input. The cost grows
        // with the distance to that key, and since -20319 is a key the loop always terminates.
        while (!_pinyinHash.containsKey(gb2312))
            gb2312--;
        // Throws NullPointerException if SetPinyinHelper has not run; both callers catch it and
        // return "".
        return _pinyinHash.get(gb2312);
    }
}
