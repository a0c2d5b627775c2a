package midetor.hymn.Methods;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML解析
 */
public class XmlMethodsClass {

    /**
     * 获取XmlResourceParser
     * @param xmlID: Xml file id in res/xml
     * @param context: Context
     */
    public static XmlResourceParser GetXmlFunction(int xmlID, Context context){
        XmlResourceParser result=null;
        try {
            // Returns null if the resource id cannot be resolved.
            result=context.getResources().getXml(xmlID);
        }catch (Exception e){

        }
        return result;
    }

    /**
     * 获取XmlPullParser
     * @param name:File name in assets
     * @param context:Context
     */
    public static XmlPullParser GetXmlFunction(String name, Context context){
        // Always returns a parser; if the asset cannot be opened, the parser has no input set.
        XmlPullParser result= Xml.newPullParser();
        try{
            //加载assets中的xml文件
            InputStream mainInputStream=context.getResources().getAssets().open(name);
            // The content is always decoded as UTF-8, whatever the XML declaration says.
            result.setInput(mainInputStream,"UTF-8");
        }catch (Exception e){

        }
        return result;
    }

    /**
     * 获取XmlPullParser
     * @param filePath:File path of xml file in disk.
     */
    public static XmlPullParser GetXmlFunction(String filePath){
        // As with the asset version, a missing file yields a parser with no input rather than
        // null.
        XmlPullParser result= Xml.newPullParser();
        try {
            File xmlFlie=new File(filePath);
            FileInputStream mainInputStream=new FileInputStream(xmlFlie);
            result.setInput(mainInputStream,"UTF-8");
        }catch (Exception e){

        }
        return result;
    }
}
