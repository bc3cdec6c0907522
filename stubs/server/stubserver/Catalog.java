package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The stub server's catalogue and configuration, read once from stubs/server/data.json. Read-only. */
public class Catalog {
    public static class Cls { public int Id, Tc; public String Name; }
    public static class Author { public int Id; public String Name, Desc; }
    public static class Book {
        public long Id; public String Name, Desc; public int AuthId, Type, Class, Status, Words, Popular, Price, Up, New, Paid;
        public double Discount; public List<String> Ch;
    }
    public static class Section { public int Id, Channel, Type, ShowMore, Tc, Size, Ad; public String Name, Sort, Filter; }
    public static class Ad { public int Place, TId, TargetType; public String Pic, Target; }
    public static class Task { public int Id, Sort, Gold, Score; public String Kind, Name, Desc, BtnName, Path, Cond; }
    public static class Notice { public int Target, Days; public String Title, SubTitle, Content; }
    public static class Quote { public String Desc, Auth; public long Book; }
    public static class Pkg { public int Id, Hot, PayCnt, Gold, Sort; public String Title, Desc; }
    public static class Page { public String Title; public List<String> Body; }
    public static class NewUser {
        public int Gold, Score, RedEnvelope, InviteeAward, InviterAward, ShareClickCents;
        public List<Voucher> Vouchers;
    }
    public static class Voucher { public String Name; public int Value, Days; }
    public static class AdSrc { public int Id, Percent; public List<Platform> Platforms; }
    public static class Platform { public int Id, Percent; public String Name, AppId, AdId, AdPercent; }
    public static class Push { public int NextTime; public List<PushItem> List; }
    public static class PushItem { public int Id, TimeDelay, TimesDay; public String Title, Icon, Content, TimePeriod, Target; }

    public List<Cls> Classes; public Map<String, String> TcNames; public List<Author> Authors; public List<Book> Books;
    public List<String> Paragraphs; public List<Section> Sections; public List<Ad> Ads; public List<AdSrc> AdSource;
    public Map<String, Integer> VerConfig, DuraMap; public Map<String, String> Version, Service; public List<Pkg> PayPackages;
    public List<Integer> WithdrawAmounts; public List<Task> Tasks; public List<Notice> Notices; public List<Quote> Quotes;
    public Push Push; public NewUser NewUser; public Map<String, Page> Pages;

    static Catalog load() {
        String p = System.getProperty("stubserver.data");
        List<File> tries = new ArrayList<>();
        if (p != null) tries.add(new File(p));
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) tries.add(new File(new File(hosts).getAbsoluteFile().getParentFile(), "server/data.json"));
        tries.add(new File("stubs/server/data.json"));
        for (File f : tries) {
            if (!f.isFile()) continue;
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(r, Catalog.class);
            } catch (Exception e) {
                throw new IllegalStateException("bad " + f, e);
            }
        }
        throw new IllegalStateException("stub server data not found in " + tries);
    }

    Book book(long id) { return Books.stream().filter(b -> b.Id == id).findFirst().orElse(null); }
    Author author(int id) { return Authors.stream().filter(a -> a.Id == id).findFirst().orElse(null); }
    Section section(int id) { return Sections.stream().filter(x -> x.Id == id).findFirst().orElse(null); }
    Cls cls(int id) { return Classes.stream().filter(x -> x.Id == id).findFirst().orElse(null); }
    int tcOf(Book b) { Cls c = cls(b.Class); return c == null ? b.Type : c.Tc; }

    /** Books filtered by channel (0 = all; 1/2 by BookType, 3 by class channel) and a filter, sorted. */
    List<Book> query(int tc, String filter, String sort) {
        return Books.stream().filter(b -> tc <= 0 || (tc == 3 ? tcOf(b) == 3 : b.Type == tc && tcOf(b) != 3))
                .filter(b -> filter == null || filter.isEmpty()
                        || filter.equals("serial") && b.Status == 0 || filter.equals("finished") && b.Status == 1
                        || filter.equals("free") && b.Discount == 0 || filter.equals("discount") && b.Discount > 0 && b.Discount < 1
                        || filter.equals("paid") && b.Discount > 0)
                .sorted(comparator(sort)).collect(Collectors.toList());
    }

    static Comparator<Book> comparator(String sort) {
        if ("new".equals(sort)) return Comparator.comparingInt((Book b) -> b.New).thenComparingLong(b -> b.Id);
        if ("up".equals(sort) || "updateTime".equals(sort)) return Comparator.comparingInt((Book b) -> b.Up).thenComparingLong(b -> b.Id);
        return Comparator.comparingInt((Book b) -> -b.Popular);
    }
}
