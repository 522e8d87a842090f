package online.teltetro.app;

public final class R {
    public static final class color {
        public static int bg = 2131099681;
        public static int bg2 = 2131099682;
        public static int bg3 = 2131099683;
        public static int bg4 = 2131099684;
        public static int black = 2131099685;
        public static int border = 2131099686;
        public static int border2 = 2131099687;
        public static int bottom_nav_color = 2131099688;
        public static int gold = 2131099768;
        public static int gold_dim = 2131099769;
        public static int green = 2131099770;
        public static int green_dim = 2131099771;
        public static int live = 2131099774;
        public static int live_dim = 2131099775;
        public static int text = 2131100453;
        public static int text2 = 2131100454;
        public static int text3 = 2131100455;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_logo = 2131230839;
        public static int bg_badge_gray = 2131230842;
        public static int bg_badge_green = 2131230843;
        public static int bg_badge_live = 2131230844;
        public static int bg_card = 2131230845;
        public static int bg_chip_off = 2131230846;
        public static int bg_chip_on = 2131230847;
        public static int bg_gold_btn = 2131230848;
        public static int bg_live_btn = 2131230849;
        public static int bg_outline_gold = 2131230850;
        public static int bg_score = 2131230851;
        public static int bg_tournament_featured = 2131230852;
        public static int bg_watch = 2131230853;
        public static int bg_whatsapp = 2131230854;
        public static int ic_back = 2131230969;
        public static int ic_ball_placeholder = 2131230970;
        public static int ic_copy = 2131230979;
        public static int ic_crown = 2131230980;
        public static int ic_launcher_background = 2131230982;
        public static int ic_launcher_bg = 2131230983;
        public static int ic_launcher_foreground = 2131230984;
        public static int ic_logo_ball = 2131230985;
        public static int ic_nav_channels = 2131230993;
        public static int ic_nav_matches = 2131230994;
        public static int ic_nav_more = 2131230995;
        public static int ic_nav_news = 2131230996;
        public static int ic_nav_tournaments = 2131230997;
        public static int ic_nav_videos = 2131230998;
        public static int ic_news_placeholder = 2131230999;
        public static int ic_notification = 2131231000;
        public static int ic_play = 2131231001;
        public static int ic_play_circle = 2131231002;
        public static int ic_pro_badge = 2131231003;
        public static int ic_tv_placeholder = 2131231005;

        private drawable() {
        }
    }

    public static final class id {
        public static int adWeb = 2131361863;
        public static int bcBar = 2131361885;
        public static int bcChips = 2131361886;
        public static int bottomNav = 2131361892;
        public static int btnApplyCoupon = 2131361897;
        public static int btnAway = 2131361898;
        public static int btnBack = 2131361899;
        public static int btnBuy = 2131361900;
        public static int btnCheck = 2131361901;
        public static int btnClose = 2131361902;
        public static int btnCompetition = 2131361903;
        public static int btnCopyCode = 2131361904;
        public static int btnDraw = 2131361905;
        public static int btnHome = 2131361906;
        public static int btnLive = 2131361907;
        public static int btnPredict = 2131361908;
        public static int btnPro = 2131361909;
        public static int btnSearch = 2131361910;
        public static int btnShare = 2131361911;
        public static int btnSkip = 2131361912;
        public static int btnSupport = 2131361913;
        public static int btnTournaments = 2131361914;
        public static int btnWatch = 2131361915;
        public static int btnWorldCup = 2131361916;
        public static int colHeader = 2131361940;
        public static int container = 2131361945;
        public static int contentLayout = 2131361947;
        public static int dayTabs = 2131361961;
        public static int empty = 2131361999;
        public static int etCoupon = 2131362006;
        public static int etSearch = 2131362007;
        public static int ivAvatar = 2131362112;
        public static int ivAway = 2131362113;
        public static int ivFlag = 2131362114;
        public static int ivHome = 2131362115;
        public static int ivImage = 2131362116;
        public static int ivLogo = 2131362117;
        public static int ivPhoto = 2131362118;
        public static int ivThumb = 2131362119;
        public static int loginHint = 2131362133;
        public static int msg = 2131362172;
        public static int nav_matches = 2131362197;
        public static int nav_more = 2131362198;
        public static int nav_news = 2131362199;
        public static int nav_tournaments = 2131362200;
        public static int nav_videos = 2131362201;
        public static int playerView = 2131362253;
        public static int progress = 2131362258;
        public static int recycler = 2131362264;
        public static int root = 2131362271;
        public static int roundBar = 2131362272;
        public static int roundDropdown = 2131362273;
        public static int rvChannels = 2131362276;
        public static int rvMatches = 2131362277;
        public static int rvNews = 2131362278;
        public static int rvScorers = 2131362279;
        public static int rvStandings = 2131362280;
        public static int rvTournaments = 2131362281;
        public static int secChannels = 2131362302;
        public static int secMatches = 2131362303;
        public static int secNews = 2131362304;
        public static int serverBar = 2131362308;
        public static int serverChips = 2131362309;
        public static int stage = 2131362337;
        public static int swipe = 2131362352;
        public static int tabs = 2131362354;
        public static int tvAnnouncement = 2131362404;
        public static int tvAway = 2131362405;
        public static int tvChannel = 2131362406;
        public static int tvCode = 2131362407;
        public static int tvCompetition = 2131362408;
        public static int tvCount = 2131362409;
        public static int tvCouponMsg = 2131362410;
        public static int tvDate = 2131362411;
        public static int tvGD = 2131362412;
        public static int tvGoals = 2131362413;
        public static int tvGroup = 2131362414;
        public static int tvHome = 2131362415;
        public static int tvName = 2131362416;
        public static int tvNote = 2131362417;
        public static int tvPlayed = 2131362418;
        public static int tvPoints = 2131362419;
        public static int tvPos = 2131362420;
        public static int tvPrice = 2131362421;
        public static int tvPts = 2131362422;
        public static int tvRank = 2131362423;
        public static int tvRound = 2131362424;
        public static int tvScore = 2131362425;
        public static int tvStadium = 2131362426;
        public static int tvStats = 2131362427;
        public static int tvStatus = 2131362428;
        public static int tvTeam = 2131362429;
        public static int tvTime = 2131362430;
        public static int tvTitle = 2131362431;
        public static int tvVersion = 2131362432;
        public static int tvWhen = 2131362433;
        public static int webView = 2131362449;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_help = 2131558428;
        public static int activity_interstitial = 2131558429;
        public static int activity_leaderboard = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_match_detail = 2131558432;
        public static int activity_news_detail = 2131558433;
        public static int activity_player = 2131558434;
        public static int activity_predictions = 2131558435;
        public static int activity_pro = 2131558436;
        public static int activity_search = 2131558437;
        public static int activity_splash = 2131558438;
        public static int activity_tournament = 2131558439;
        public static int activity_tournaments = 2131558440;
        public static int activity_wc = 2131558441;
        public static int fragment_list = 2131558468;
        public static int fragment_matches = 2131558469;
        public static int fragment_more = 2131558470;
        public static int item_channel = 2131558473;
        public static int item_leader = 2131558474;
        public static int item_match = 2131558475;
        public static int item_news = 2131558476;
        public static int item_predict = 2131558477;
        public static int item_t_group_header = 2131558478;
        public static int item_t_scorer = 2131558479;
        public static int item_t_standing = 2131558480;
        public static int item_tournament_card = 2131558481;
        public static int item_tournament_featured = 2131558482;
        public static int item_tournament_section = 2131558483;
        public static int item_video = 2131558484;
        public static int item_wc_header = 2131558485;
        public static int item_wc_round_header = 2131558486;
        public static int item_wc_scorer = 2131558487;
        public static int item_wc_standing = 2131558488;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_fg = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int whistle = 2131886081;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int back = 2131951646;
        public static int day_today = 2131951682;
        public static int day_tomorrow = 2131951683;
        public static int day_yesterday = 2131951684;
        public static int default_web_client_id = 2131951685;
        public static int empty_channels = 2131951686;
        public static int empty_matches = 2131951687;
        public static int empty_news = 2131951688;
        public static int empty_search = 2131951689;
        public static int empty_tournaments = 2131951690;
        public static int empty_videos = 2131951691;
        public static int error_network = 2131951694;
        public static int gcm_defaultSenderId = 2131951753;
        public static int google_api_key = 2131951754;
        public static int google_app_id = 2131951755;
        public static int google_crash_reporting_api_key = 2131951756;
        public static int google_storage_bucket = 2131951757;
        public static int leaderboard_title = 2131951761;
        public static int live_now = 2131951762;
        public static int loading = 2131951763;
        public static int login_to_compete = 2131951764;
        public static int match_details = 2131951781;
        public static int more_competition = 2131951804;
        public static int more_pro = 2131951805;
        public static int more_search = 2131951806;
        public static int more_share = 2131951807;
        public static int more_support = 2131951808;
        public static int more_worldcup = 2131951809;
        public static int no_stream = 2131951872;
        public static int project_id = 2131951878;
        public static int retry = 2131951879;
        public static int search_hint = 2131951880;
        public static int sec_channels = 2131951885;
        public static int sec_matches = 2131951886;
        public static int sec_news = 2131951887;
        public static int status_finished = 2131951891;
        public static int status_live = 2131951892;
        public static int status_scheduled = 2131951893;
        public static int tab_matches = 2131951894;
        public static int tab_more = 2131951895;
        public static int tab_news = 2131951896;
        public static int tab_tournaments = 2131951897;
        public static int tab_videos = 2131951898;
        public static int watch_now = 2131951899;
        public static int wc_matches = 2131951900;
        public static int wc_no_matches = 2131951901;
        public static int wc_scorers = 2131951902;
        public static int wc_standings = 2131951903;

        private string() {
        }
    }

    public static final class style {
        public static int MoreRow = 2132017494;
        public static int MoreRowArrow = 2132017495;
        public static int MoreRowIcon = 2132017496;
        public static int MoreRowLabel = 2132017497;
        public static int PredictBtn = 2132017512;
        public static int SearchSection = 2132017530;
        public static int Theme_YallaShoot = 2132017823;
        public static int Theme_YallaShoot_Player = 2132017824;
        public static int Theme_YallaShoot_Splash = 2132017825;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132148225;

        private xml() {
        }
    }

    private R() {
    }
}
