/*
 * Pulls values out of HTML-like text using a template in which each &need; marks one value.
 * parseRecords turns &need; into a lazy .*? to find records, and parseFields cuts out the
 * template's literal pieces from each record. Those pieces are used as regex text.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser {
    public static List<String> findAllMatches(String str,String regEx){
        List<String> childs = new ArrayList<String>();
        Pattern p = Pattern.compile(regEx, Pattern.MULTILINE);
        Matcher m = p.matcher(str);
        while (m.find()) {
            childs.add(m.group());
        }
        return childs;
    }

    public static String extractTagAroundNeed(String str){
        int needStart = str.indexOf("&need;");
        int tagStart = str.lastIndexOf("<",needStart);
        int needEnd = str.lastIndexOf("&need;");
        int tagEnd = str.indexOf(">",needEnd);
        return str.substring(tagStart,tagEnd+1);
    }

    public String[] parseFields(String input,String template,String needRegex){
        String clearTemplate = template;
        String[] fields = clearTemplate.split(needRegex);
        int n = fields.length;
        for(int i=0;i<n;i++){
            if( i != 0 && i != n-1 ){
                // Example: template "<td>&need;</td><td>&need;</td>" splits into "<td>",
                // "</td><td>" and "</td>". For input "<td>Ann</td><td>30</td>", the ends are
                // removed and the middle piece becomes the &lst; marker, giving "Ann&lst;30",
                // which splits into Ann and 30.
                input = input.replaceFirst(fields[i],"&lst;");
            }else{
                input = input.replaceFirst(fields[i],"");
            }
        }

        fields = input.split("&lst;");
        for(int i=0;i < fields.length;i++){
            fields[i] = fields[i].replaceAll("<.*?>|\\s+|.*?>|&nbsp;","");//Remove HTML tags, whitespace and &nbsp;
        }
        return fields;
    }

    public List<String[]> parseRecords(String input,String template){
        // Line breaks are removed because . in the built pattern does not match them.
        input = input.replaceAll("\n","").replaceAll("\r","");
        List<String[]> result = new ArrayList<String[]>();
        List<String> matchResult;
        matchResult = findAllMatches(input,template.replaceAll("&need;",".*?"));
        for(int i=0;i < matchResult.size();i++){
            result.add(parseFields(matchResult.get(i),template,"&need;"));
        }
        return result;
    }

}
